/*
 * Holds a decoded live-class reply: a status code and a data object wrapping one row per live
 * lesson. Each row gives the lesson's ids, courseware name, duration, replay id, teacher,
 * collection flag, state, year, class link, platform code and a rect list with the student's
 * replay progress.
 */
package io.dcloud.zhixue.bean.zxlive;

import java.util.List;

/** Reply of newclass/new_class for a live class (typ 2): its lessons; live_states 3 = replay ready. */
public class LiveCourseBean {
    private int err;
    private DataBean data;

    public int getErr() {
        return err;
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
         * One live lesson; only a row whose live_states equals 3 has a replay, so live_revideo_id
         * is meaningful only there.
         */
        public static class ListBean {
            private int live_id;
            private int live_s_id;
            /**
             * The courseware name is the text shown as the lesson title.
             */
            private String live_courseware;
            private int live_duration;
            private String live_revideo_id;
            private String live_instructor;
            private int is_coll;
            /**
             * The lesson state code; this class stores it without checking its range.
             */
            private int live_states;
            private int years;
            private String cla_url;
            private int live_platform;
            /**
             * Replay progress as a list, so a reader takes an element and must handle null or
             * empty.
             */
            private List<RectBean> rect;

            public int getLive_id() {
                return live_id;
            }

            public int getLive_s_id() {
                return live_s_id;
            }

            public String getLive_courseware() {
                return live_courseware;
            }

            public int getLive_duration() {
                return live_duration;
            }

            public String getLive_revideo_id() {
                return live_revideo_id;
            }

            public String getLive_instructor() {
                return live_instructor;
            }

            public int getIs_coll() {
                return is_coll;
            }

            public int getLive_states() {
                return live_states;
            }

            public int getYears() {
                return years;
            }

            public String getCla_url() {
                return cla_url;
            }

            public int getLive_platform() {
                return live_platform;
            }

            public List<RectBean> getRect() {
                return rect;
            }

            /** Watched position and length of the replay, in seconds. */
            public static class RectBean {
                /**
                 * lecture_at is an int and total_at a String, so total_at must be parsed before
                 * the two are compared; for example 300 against "1200" is one quarter watched.
                 */
                private int lecture_at;
                private String total_at;

                public int getLecture_at() {
                    return lecture_at;
                }

                public String getTotal_at() {
                    return total_at;
                }
            }
        }
    }
}
