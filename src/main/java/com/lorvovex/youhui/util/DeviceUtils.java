/*
 * Reads device facts directly from android.os.Build and the secure settings, with nothing cached.
 * getDeviceId reads the ANDROID_ID setting through the given context's content resolver on every
 * call.
 */
package com.lorvovex.youhui.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * What the device says of itself, for the User-Agent and the local search.
 */
public class DeviceUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
