package io.dcloud.zhixue.bean.zxcourse;

/** Reply of newclass/enable: err 0 the class may be played, 1 or 2 refused with msg. */
public class ForbiddenBean {
    private int err;
    /**
     * Treat any err other than 0 as refused; msg then says why.
     */
    private String msg;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }
}
