// Plain stand-in for the analytics service (not served): records each event in the log.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Analytics {

    private static void record(String event, Map<String, ?> params, Integer value) {
        Log.i("Analytics", event + (params == null ? "" : " " + params) + (value == null ? "" : " = " + value));
    }

    public static void trackEvent(Context context, String event) {
        record(event, null, null);
    }

    public static void trackEventWithParams(Context context, String event, Map<String, String> params) {
        record(event, params, null);
    }

    public static void onEvent(Context context, String event) {
        record(event, null, null);
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        record(event, params, null);
    }

    public static void onEventValue(Context context, String event, Map<String, Object> params, int value) {
        record(event, params, value);
    }

    public static void logEvent(Context context, String event, Map<String, String> params) {
        record(event, params, null);
    }

    public static void logClick(Context context, String event) {
        record(event, null, null);
    }

    public static void onEventWithMap(Context context, String event, Map<String, String> params) {
        record(event, params, null);
    }
}
