/*
 * Holds a decoded watch-history reply: a status code, a message and a data object wrapping the
 * list of watched-video rows. Each row carries the video's identifiers, its watched position and
 * total length, its kind, its year, the time it was last opened and two name strings. All fields
 * are only read here, so any row field never filled reads 0 or null.
 */
package io.dcloud.zhixue.bean.zxcourse;

import java.util.List;

/** Reply of newclass/record_list: the videos the student watched, latest first. */
public class ZXCourseHistoryBean {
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

        /**
         * Returns the stored list itself; it is null when never filled, so a caller should check
         * before iterating.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int cord_id;
            private String cord_url;
            private int cord_s_id;
            private String cord_name;
            private int cord_lecture_at;
            /**
             * Total length as an int here, whereas the RectBean progress holders in this package
             * keep their total as a String.
             */
            private int cord_total_at;
            private int cord_cc_id;
            /**
             * cord_cid and cord_sid are separate fields from cord_s_id despite the near-identical
             * names; none of them is an alias for another.
             */
            private int cord_cid;
            private int cord_sid;
            /** 1 video, 2 live replay */
            private int cord_typ;
            private int cord_years;
            /** when it was last watched, epoch seconds */
            private int cord_at;
            /**
             * kc_name and km_name are two independent display strings; neither is derived from the
             * ids above.
             */
            private String kc_name;
            private String km_name;

            public int getCord_id() {
                return cord_id;
            }

            public String getCord_url() {
                return cord_url;
            }

            public int getCord_s_id() {
                return cord_s_id;
            }

            public String getCord_name() {
                return cord_name;
            }

            public int getCord_lecture_at() {
                return cord_lecture_at;
            }

            public int getCord_total_at() {
                return cord_total_at;
            }

            public int getCord_cc_id() {
                return cord_cc_id;
            }

            public int getCord_cid() {
                return cord_cid;
            }

            public int getCord_sid() {
                return cord_sid;
            }

            public int getCord_typ() {
                return cord_typ;
            }

            public int getCord_years() {
                return cord_years;
            }

            public int getCord_at() {
                return cord_at;
            }

            public String getKc_name() {
                return kc_name;
            }

            public String getKm_name() {
                return km_name;
            }
        }
    }
}
