package io.dcloud.zhixue.bean.zxcourse;

/** Reply of person/no_help (the guide is not shown again). */
public class ZXguidanceBean {
    /**
     * This is the only value read from this reply. It stays 0 when the key is absent.
     */
    private int err;

    public int getErr() {
        return err;
    }
}
