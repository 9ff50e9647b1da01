package com.lorvovex.youhui;

import android.os.Looper;

import java.io.File;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in for a test and points the app's API setting at it.
 */
public class Backend {
    public static BackendServer start() throws Exception {
        // Retrofit answers on the main thread only on a VM that calls itself Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        BackendServer server = new BackendServer(new File("stubs/backend"));
        String base = server.start(0);
        System.setProperty("shopapp.api", base);
        System.setProperty("shopapp.alimama", base.substring(0, base.length() - 1));
        return server;
    }

    /** Lets replies arrive and runs what they posted to the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
