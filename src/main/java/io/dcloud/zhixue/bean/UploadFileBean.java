package io.dcloud.zhixue.bean;

/** Reply of the picture upload: data is the stored file's path (host/path, no scheme). */
public class UploadFileBean {
    private int err;
    private String msg;
    /**
     * Same form as QuestListBean's imgs: host/path with no scheme.
     */
    private String data;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
