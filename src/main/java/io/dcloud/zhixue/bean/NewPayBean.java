package io.dcloud.zhixue.bean;

/** Alipay order of the new endpoint (sale_pay_student/self_ali_m): data is the Base64 order string when code is 0, else the reason. */
public class NewPayBean {
    /**
     * Success is code 0 here; PayBean of the old endpoint uses err.
     */
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
