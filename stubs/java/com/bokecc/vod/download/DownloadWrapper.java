package com.bokecc.vod.download;

import android.content.Context;
import android.text.format.Formatter;

import com.bokecc.vod.data.DownloadInfo;

/**
 * Stand-in for the CC video demo module's download task (the video SDK can't be had here): one
 * DownloadInfo with its status (100 waiting, 200 downloading, 300 paused, 400 finished) and speed.
 */
public class DownloadWrapper {
    static final int WAIT = 100, DOWNLOAD = 200, PAUSE = 300, FINISH = 400;
    private final DownloadInfo downloadInfo;
    volatile int status = WAIT;
    volatile long speed;

    DownloadWrapper(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public int getStatus() {
        return status;
    }

    public String getSpeed(Context context) {
        return Formatter.formatFileSize(context, speed) + "/s";
    }

    public String getDownloadProgressText(Context context) {
        return Formatter.formatFileSize(context, downloadInfo.getStart()) + "/" + Formatter.formatFileSize(context, downloadInfo.getEnd());
    }

    public long getDownloadProgressBarValue() {
        return downloadInfo.getEnd() > 0 ? downloadInfo.getStart() * 100 / downloadInfo.getEnd() : 0;
    }
}
