package com.bokecc.vod.data;

import java.io.Serializable;

/**
 * Stand-in for the CC video demo module's download record (the video SDK can't be had here): which
 * video, where its file is, how much of it is fetched, and how far the student has watched it.
 */
public class DownloadInfo implements Serializable {
    private final String videoId, title, format, subjectId, videoTime;
    private String downloadPath, schedule;
    private long start, end;
    private int currentTime;

    public DownloadInfo(String videoId, String title, String format, String subjectId, String videoTime) {
        this.videoId = videoId;
        this.title = title;
        this.format = format;
        this.subjectId = subjectId;
        this.videoTime = videoTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getFormat() {
        return format;
    }

    public String getSubjectId() {
        return subjectId;
    }

    /** Length in seconds. */
    public String getVideoTime() {
        return videoTime;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /** Watched percent. */
    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    /** Bytes fetched. */
    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    /** Bytes in all. */
    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /** Where offline play stopped, in ms. */
    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }
}
