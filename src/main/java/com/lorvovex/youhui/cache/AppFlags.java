/*
 * Process-wide ready flag held in a static field; it resets whenever the process restarts.
 */
package com.lorvovex.youhui.cache;

/**
 * Flags kept for the running process only.
 */
public class AppFlags {
    private static boolean ready;

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean value) {
        ready = value;
    }
}
