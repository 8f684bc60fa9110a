package com.bokecc.vod.play;

import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the CC video SDK's player (a renderer; the SDK can't be had here): it draws nothing
 * and keeps the video's length and the play position, which moves with the clock while playing.
 */
public class VodPlayer {
    private long duration, position, startedAt;
    private boolean playing;

    /** An online video by its id. */
    public void setVideoPlayInfo(String videoId, long durationMs) {
        if (videoId == null || videoId.isEmpty()) {
            throw new IllegalArgumentException("no video id");
        }
        pause();
        duration = durationMs;
        position = 0;
    }

    /** A downloaded file; it must be there. */
    public void setDataSource(String path, long durationMs) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        setVideoPlayInfo(path, durationMs);
    }

    public void start() {
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void seekTo(long ms) {
        position = Math.max(0, Math.min(ms, duration));
        startedAt = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        return playing ? Math.min(duration, position + SystemClock.uptimeMillis() - startedAt) : position;
    }
}
