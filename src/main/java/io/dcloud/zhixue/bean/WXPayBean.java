/*
 * Old-endpoint pay reply with both code and err, plus msg and data. data uses the camelCase keys
 * appId, mchId, prepayId, nonceStr, timeStamp and paySign. The merchant id and the signature are
 * named differently from NewWXPayBean, so building a pay request has to map field by field.
 */
package io.dcloud.zhixue.bean;

/** WeChat Pay request data of the old endpoint (order/appwxpay_order). */
public class WXPayBean {
    /**
     * Both outcome fields are kept. Each is an int and reads as 0 when its key is absent.
     */
    private int code;
    private int err;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appId;
        private String mchId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String paySign;

        public String getAppId() {
            return appId;
        }

        public String getMchId() {
            return mchId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPaySign() {
            return paySign;
        }
    }
}
