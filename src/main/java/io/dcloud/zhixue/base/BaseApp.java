package io.dcloud.zhixue.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bokecc.dwlivedemo.DWApplication;

import io.dcloud.zhixue.util.ToastUtil;

/**
 * The app's Application: keeps the application context and the activity in front.
 */
public class BaseApp extends DWApplication {
    public static Context mContext;
    /**
     * Holds the last created or resumed activity, and only until that activity is destroyed.
     */
    public static Activity activity;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                // Also set on create, so it is filled before the first resume.
                activity = a;
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                activity = a;
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Cleared only if it is still the one held; another activity may have been resumed
                // since.
                if (activity == a) {
                    activity = null;
                }
            }
        });
    }

    /**
     * Set-up that waits for the privacy consent. The push, live and video SDKs are stand-ins here
     * (README) and need none.
     */
    public static void initAbs() {
    }

    /** A reply that could not be read. */
    public static void netErrors() {
        // Uses the application context, so it works with no activity in front.
        ToastUtil.showText(mContext, "数据异常,请稍后重试");
    }
}
