package io.dcloud.zhixue.bean;

/** Alipay order of the old endpoint (order/apppay_order): msg is the Base64 order string when err is 0. */
public class PayBean {
    /**
     * Success is err 0 here; NewPayBean of the new endpoint uses code.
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
