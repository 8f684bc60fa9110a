package io.dcloud.zhixue.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key/value settings, kept in one preferences file of the application context. */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil instance;
    private final Context app;
    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context app) {
        this.app = app;
        sp = app.getSharedPreferences("zhixue", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        // Holding the application context, not an Activity, keeps this singleton from keeping a
        // closed screen alive.
        Context app = context.getApplicationContext();
        // a new Application (each Robolectric test has one) gets its own instance
        if (instance == null || instance.app != app) {
            instance = new SharedPreferencesUtil(app);
        }
        return instance;
    }

    /** The stored string, "" when missing. */
    public String getSP(String key) {
        return sp.getString(key, "");
    }

    /** The stored int, 0 when missing. */
    public int getIntSP(String key) {
        return sp.getInt(key, 0);
    }

    public void putSP(String key, String value) {
        // apply writes to disk in the background. Reads in this process see the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public void putSP(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Removes every key, the login token included.
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}
