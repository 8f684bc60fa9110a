/*
 * Messages of one category. Each has a title, content and add_time, all kept as the text sent.
 * There is no outcome field, so null data is the only sign of failure.
 */
package io.dcloud.zhixue.bean.zxbean;

import java.util.List;

/** The messages of one category (/person/msg_list). */
public class ZXInformationListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        /**
         * Kept as the server's string and never parsed here.
         */
        private String add_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
