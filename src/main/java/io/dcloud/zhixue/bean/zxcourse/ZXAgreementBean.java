/*
 * Signed-agreement reply: err, msg, and data with the title, content and signing time, all strings
 * as sent.
 */
package io.dcloud.zhixue.bean.zxcourse;

/** Reply of agreement/agree_sign_info: the course agreement the student signed. */
public class ZXAgreementBean {
    private int err;
    private String msg;
    private DataBean data;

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
        private String title;
        private String content;
        /**
         * Stays the server's text. No date parsing is done here.
         */
        private String sign_at;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSign_at() {
            return sign_at;
        }
    }
}
