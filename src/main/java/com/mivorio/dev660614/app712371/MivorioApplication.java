/*
 * Stores the application context in a static field during Application.onCreate, so static helpers
 * can reach resources and system services.
 */
package com.mivorio.dev660614.app712371;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the helpers that have no context of their own to hand.
 */
public class MivorioApplication extends Application {

    /**
     * Null until onCreate runs; DisplaySize checks for that, while other callers use it directly.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
