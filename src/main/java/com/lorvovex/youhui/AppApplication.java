package com.lorvovex.youhui;

import android.app.Application;

import com.lorvovex.youhui.util.PrefsUtil;

public class AppApplication extends Application {
    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsUtil.init(this);
    }
}
