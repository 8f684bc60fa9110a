package io.dcloud.zhixue.bean.zxmy;

import java.util.List;

/** The student's past feedback (/person/f_list); img is an uploaded picture's path or empty. */
public class ZXFeedListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        /**
         * Check for an empty string before loading a picture from this value.
         */
        private String img;
        /**
         * This is text, not epoch seconds like the time fields in the other replies.
         */
        private String add_time;

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
