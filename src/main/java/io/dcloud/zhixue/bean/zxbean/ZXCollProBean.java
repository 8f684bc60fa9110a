/*
 * Reply read by field name: err, msg, and data.list with one entry for each class that has
 * collected videos. An entry's s_id and typ are the two values the per-class list of collected
 * videos takes as its query. s_name is used for display and count is used for the total.
 */
package io.dcloud.zhixue.bean.zxbean;

import java.util.List;

/** The classes (subject and kind) in which the student collected videos (/person/coll_class_list). */
public class ZXCollProBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * count gives the total for a class without loading the videos themselves.
         */
        public static class ListBean {
            private int s_id;
            private String s_name;
            /** 1 recorded lessons, 2 live replays */
            private int typ;
            /** how many videos are collected */
            private int count;

            /**
             * Sent together with typ, because one s_id can stand for both recorded lessons and
             * live replays.
             */
            public int getS_id() {
                return s_id;
            }

            public String getS_name() {
                return s_name;
            }

            public int getTyp() {
                return typ;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
