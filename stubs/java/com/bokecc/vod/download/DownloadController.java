package com.bokecc.vod.download;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.vod.data.DownloadInfo;
import com.bokecc.vod.utils.MultiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.dcloud.zhixue.model.ApiServiceManager;

/**
 * Stand-in for the CC video demo module's download manager (the video SDK and its servers can't be
 * had here). It fetches a video's bytes over HTTP, one at a time, from the back end's stand-in (the
 * server the system property {@link ApiServiceManager#SERVER} names) into
 * download folder/ZhiXue/title+format, and when done moves the file to
 * download folder/subjectId+title+format and the task from downloadingList to downloadedList.
 * Lists change on the main thread only; observers may be told from the download thread.
 */
public class DownloadController {
    public interface Observer {
        void update();
    }

    public static final List<DownloadWrapper> downloadingList = new ArrayList<>();
    public static final List<DownloadWrapper> downloadedList = new ArrayList<>();
    private static final List<Observer> observers = new CopyOnWriteArrayList<>();
    private static DownloadWrapper running;

    /** Queues a video; false if it is queued or downloaded already. */
    public static boolean addDownload(DownloadInfo info) {
        for (List<DownloadWrapper> list : List.of(downloadingList, downloadedList)) {
            for (DownloadWrapper w : list) {
                if (w.getDownloadInfo().getVideoId().equals(info.getVideoId())) {
                    return false;
                }
            }
        }
        downloadingList.add(new DownloadWrapper(info));
        schedule();
        notifyObservers();
        return true;
    }

    /** A tap on a task: pauses it, or queues it again if it was paused. */
    public static void parseItemClick(int position) {
        DownloadWrapper w = downloadingList.get(position);
        w.status = w.status == DownloadWrapper.PAUSE ? DownloadWrapper.WAIT : DownloadWrapper.PAUSE;
        schedule();
    }

    public static void startAllDownload(int position) {
        DownloadWrapper w = downloadingList.get(position);
        if (w.status == DownloadWrapper.PAUSE) {
            w.status = DownloadWrapper.WAIT;
            schedule();
        }
    }

    public static void pauseAllDownload(int position) {
        downloadingList.get(position).status = DownloadWrapper.PAUSE;
    }

    public static void deleteDownloadingInfo(int position) {
        downloadingList.remove(position).status = DownloadWrapper.PAUSE;
        notifyObservers();
    }

    public static void deleteDownloadedInfo(int position) {
        downloadedList.remove(position);
        notifyObservers();
    }

    public static int getDownloadingCount() {
        return count(DownloadWrapper.DOWNLOAD, DownloadWrapper.DOWNLOAD);
    }

    public static int getPauseAndWaitCount() {
        return count(DownloadWrapper.PAUSE, DownloadWrapper.WAIT);
    }

    public static void attach(Observer observer) {
        observers.add(observer);
    }

    public static void detach(Observer observer) {
        observers.remove(observer);
    }

    private static int count(int a, int b) {
        int n = 0;
        for (DownloadWrapper w : downloadingList) {
            if (w.status == a || w.status == b) {
                n++;
            }
        }
        return n;
    }

    private static void notifyObservers() {
        for (Observer o : observers) {
            o.update();
        }
    }

    private static void schedule() {
        if (running != null && downloadingList.contains(running)) {
            return;
        }
        for (DownloadWrapper w : downloadingList) {
            if (w.status == DownloadWrapper.WAIT) {
                running = w;
                w.status = DownloadWrapper.DOWNLOAD;
                new Thread(() -> {
                    notifyObservers();
                    fetch(w);
                }, "vod-download").start();
                return;
            }
        }
    }

    private static void fetch(DownloadWrapper w) {
        DownloadInfo info = w.getDownloadInfo();
        File part = new File(MultiUtils.createDownloadPath(), "ZhiXue/" + info.getTitle() + info.getFormat());
        part.getParentFile().mkdirs();
        boolean complete = false;
        try {
            String server = System.getProperty(ApiServiceManager.SERVER, "http://vod.video-sdk.example");
            HttpURLConnection c = (HttpURLConnection) new URL(server + "/vod/download?videoId="
                    + URLEncoder.encode(info.getVideoId(), StandardCharsets.UTF_8) + "&from=" + info.getStart()).openConnection();
            if (c.getResponseCode() != 200 || !"application/octet-stream".equals(c.getContentType())) {
                throw new IOException("no video " + info.getVideoId());
            }
            info.setEnd(info.getStart() + c.getContentLengthLong());
            long began = System.nanoTime(), got = 0;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part, info.getStart() > 0)) {
                byte[] buf = new byte[8192];
                int n;
                while (w.status == DownloadWrapper.DOWNLOAD && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    got += n;
                    info.setStart(info.getStart() + n);
                    w.speed = got * 1_000_000_000L / Math.max(1, System.nanoTime() - began);
                    notifyObservers();
                }
            }
            complete = info.getStart() >= info.getEnd();
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean done = complete;
        new Handler(Looper.getMainLooper()).post(() -> finished(w, part, done));
    }

    private static void finished(DownloadWrapper w, File part, boolean complete) {
        if (running == w) {
            running = null;
        }
        if (complete && downloadingList.remove(w)) {
            DownloadInfo info = w.getDownloadInfo();
            File file = new File(MultiUtils.createDownloadPath(), info.getSubjectId() + info.getTitle() + info.getFormat());
            part.renameTo(file);
            info.setDownloadPath(file.getAbsolutePath());
            w.status = DownloadWrapper.FINISH;
            downloadedList.add(w);
        } else if (w.status == DownloadWrapper.DOWNLOAD) {
            w.status = DownloadWrapper.PAUSE;
        }
        w.speed = 0;
        schedule();
        notifyObservers();
    }
}
