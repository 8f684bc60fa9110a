package com.bokecc.dwlivedemo;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the CC live demo module's Application (the live SDK can't be had here): it only
 * keeps the application context that the play paths read through getContext().
 */
public class DWApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
