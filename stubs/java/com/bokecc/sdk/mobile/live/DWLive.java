/*
 * Login here is checked by the server named in the system property, and onLogin always gets new,
 * empty info objects, unlike the CC live SDK, which logs in to its own live service and hands over
 * the room's details.
 */
package com.bokecc.sdk.mobile.live;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import io.dcloud.zhixue.model.ApiServiceManager;

/**
 * Stand-in for the CC live SDK's DWLive (the SDK and its live rooms can't be had here): startLogin
 * asks the app's back-end stand-in (system property "zhixue.server") whether the room, user and
 * token belong to a live it published and is on air, and answers onLogin or onException on the
 * main thread.
 */
public class DWLive {
    private static final DWLive INSTANCE = new DWLive();
    private DWLiveLoginListener listener;
    private LoginInfo loginInfo;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo loginInfo) {
        this.listener = listener;
        this.loginInfo = loginInfo;
    }

    public void startLogin() {
        DWLiveLoginListener l = listener;
        LoginInfo info = loginInfo;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String error;
            try {
                JsonObject reply = ask(info);
                if (reply.get("err").getAsInt() == 0) {
                    main.post(() -> l.onLogin(new TemplateInfo(), new Viewer(), new RoomInfo(), new PublishInfo()));
                    return;
                }
                error = reply.get("msg").getAsString();
            } catch (Exception e) {
                error = "登录失败," + e.getMessage();
            }
            String msg = error;
            main.post(() -> l.onException(new DWLiveException(msg)));
        }).start();
    }

    private static JsonObject ask(LoginInfo info) throws Exception {
        String server = System.getProperty(ApiServiceManager.SERVER);
        if (server == null || server.isEmpty()) {
            throw new IllegalStateException("no live server");
        }
        String query = "roomid=" + enc(info.getRoomId()) + "&userid=" + enc(info.getUserId())
                + "&viewername=" + enc(info.getViewerName()) + "&viewertoken=" + enc(info.getViewerToken());
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/dwlive/login?" + query).openConnection();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
