/*
 * Holds the prefix string for the main screen's tab tags.
 */
package com.lorvovex.youhui.fragment;

/**
 * The prefix of the main screen's tab tags.
 */
public class MainFragment {
    public static final String TAG = "main_tab_";
}
