package io.dcloud.zhixue.util;

import android.util.Log;

/** Logging under one tag. */
public class LogUtils {
    public static void e(String msg) {
        // Always logs at error level, under the single tag "zhixue".
        Log.e("zhixue", msg);
    }
}
