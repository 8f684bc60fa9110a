/*
 * Pay-request reply read by field name: code, msg and data. data carries the six WeChat Pay fields
 * under lowercase keys: appid, partnerid, prepayid, noncestr, timestamp and sign. WXPayBean uses
 * camelCase keys and different names for the same fields, so one class cannot read the other
 * endpoint's reply.
 */
package io.dcloud.zhixue.bean;

/** WeChat Pay request data of the new endpoint (sale_pay_student/self_wx_m). */
public class NewWXPayBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as text, which is the form a WeChat PayReq expects for its time stamp.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
