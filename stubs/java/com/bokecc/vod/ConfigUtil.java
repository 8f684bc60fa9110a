package com.bokecc.vod;

import android.app.Activity;

/**
 * Stand-in for the CC video demo module's settings (the video SDK can't be had here): the home
 * screen the download screens go back to, and DOWNLOADING = 2 while the download screen shows its
 * 正在下载 page.
 */
public class ConfigUtil {
    public static Activity activity;
    public static int DOWNLOADING;
}
