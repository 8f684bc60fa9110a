package io.dcloud.zhixue.bean;

/** The plain {err, msg, data} reply of the account calls (SMS code, password, interests). */
public class RegistBean {
    private int err;
    private String msg;
    /**
     * data is plain text, so the same bean fits each of these calls.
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
