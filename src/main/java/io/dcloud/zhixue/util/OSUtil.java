package io.dcloud.zhixue.util;

import android.content.Context;
import android.content.res.Configuration;

/** Device kind. */
public class OSUtil {
    /** A tablet: screen size class large or bigger. */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits. Xlarge ranks above large, so xlarge screens count as
        // tablets too.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
