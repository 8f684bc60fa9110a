package com.bokecc.vod.inter;

/** Stand-in for the CC video demo module's delete callback (the video SDK can't be had here). */
public interface DeleteFile {
    void deleteFile();
}
