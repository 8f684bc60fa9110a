package io.dcloud.zhixue.bean.zxcourse;

/** Reply of /loginnew/ck_phone: msg says whether the phone "已存在" or "不存在". */
public class HasRegistBean {
    /**
     * Only msg is read: the answer comes as words, not a flag.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}
