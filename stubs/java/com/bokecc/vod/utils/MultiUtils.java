package com.bokecc.vod.utils;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the CC video demo module's file helper (the video SDK can't be had here): the
 * download folder, the same one io.dcloud.zhixue.util.MultiUtils gives.
 */
public class MultiUtils {
    public static String createDownloadPath() {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
