package io.dcloud.zhixue.util;

import android.os.Environment;

import java.io.File;

/** Base folder of the downloaded videos (callers add "/ZhiXue"). */
public class MultiUtils {
    public static String createDownloadPath() {
        File dir = Environment.getExternalStorageDirectory();
        // The path is returned whether or not mkdirs succeeds.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
