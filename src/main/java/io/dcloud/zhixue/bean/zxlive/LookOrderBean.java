/*
 * Holds a decoded list of signed agreements for an order, each row carrying only a link.
 */
package io.dcloud.zhixue.bean.zxlive;

import java.util.List;

/** The agreements the student signed for a paid order (/agreement/agree_sign_list). */
public class LookOrderBean {
    private int err;
    private String msg;
    private List<DataBean> data;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One signed agreement; url is the only field, so a row is shown by opening that link.
     */
    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
