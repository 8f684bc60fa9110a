package com.bokecc.livemodule.live.chat.util;

import android.content.Context;

/** Stand-in for the CC live module's DensityUtil (the live SDK can't be had here): dp to pixels. */
public class DensityUtil {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
