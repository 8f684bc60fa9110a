package io.dcloud.zhixue.bean.zxlive;

/** Reply of newclass/new_class as ZXCourseTabPresenter.startVideo reads it. */
public class LiveVideoBean {
    /**
     * Only err and msg are read. Any other key in this reply is ignored.
     */
    private int err;
    private String msg;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }
}
