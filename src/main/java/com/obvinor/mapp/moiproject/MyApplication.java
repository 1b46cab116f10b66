package com.obvinor.mapp.moiproject;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context, so code without a context of its own can reach the preferences.
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
