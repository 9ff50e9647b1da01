/*
 * Sets up process-wide state when the app starts: a static handle to the application, the
 * preferences helper and the Picasso singleton that image loading elsewhere goes through.
 */
package com.lorvovex.youhui;

import android.app.Application;

import com.lorvovex.youhui.util.PrefsUtil;
import com.squareup.picasso.Picasso;

public class AppApplication extends Application {
    private static AppApplication instance;

    /**
     * Null until onCreate has run; set once for each created application.
     */
    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsUtil.init(this);
        // Picasso's own start-up provider sits in its AAR's manifest, which this build does not
        // merge, so the application hands Picasso its context.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // A host that creates the application again in one process keeps the first instance.
        }

    }
}
