/*
 * Message-category reply: a list of entries with type, name and no_read. There is no err field, so
 * a failed or empty reply shows up only as null data.
 */
package io.dcloud.zhixue.bean.zxbean;

import java.util.List;

/** Message categories with their unread counts (/person/msg_type). */
public class ZXInformationBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String name;
        /**
         * Unread count for the category. As an int it reads as 0 when the key is missing.
         */
        private int no_read;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getNo_read() {
            return no_read;
        }
    }
}
