package io.dcloud.zhixue.util;

import android.os.SystemClock;

import io.dcloud.zhixue.base.BaseApp;

/** Click debounce and a digit check. */
public class OtherUtils {
    private static final long MIN_CLICK_GAP_MS = 500;
    private static long lastClick;
    private static Object clickApp;

    /** True when the click may go on: none was let through in the last 500 ms. */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime ignores wall-clock changes, so changing the device time cannot block or
        // release clicks.
        long now = SystemClock.elapsedRealtime();
        // a new app (each Robolectric test starts one, with its clock reset) has no last click
        if (clickApp != BaseApp.mContext || now - lastClick >= MIN_CLICK_GAP_MS) {
            clickApp = BaseApp.mContext;
            lastClick = now;
            return true;
        }
        return false;
    }

    /** True for a non-empty string of digits only. */
    public static boolean isNumeric(String text) {
        // Only ASCII 0-9 match, so signs, spaces and points fail. The length is not limited, so a
        // match may not fit an int.
        return text != null && text.matches("[0-9]+");
    }
}
