/*
 * Holds a decoded recorded-class reply: a status code and a data object wrapping the class's video
 * rows. Each row describes one video, with its ids, name, duration, replay id, teacher, a
 * collection flag, year, class link, platform code, and a rect list holding the student's progress
 * on it.
 */
package io.dcloud.zhixue.bean.zxcourse;

import java.util.List;

/** Reply of newclass/new_class for a recorded class (typ 1): its videos with the student's progress (rect). */
public class ZXCourseTabBean {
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
         * One video of the class; play_sid ties it to the subject or class the reply was fetched
         * for.
         */
        public static class ListBean {
            private int play_id;
            private int play_sid;
            private String play_name;
            private int play_duration;
            /**
             * The replay id is text, not a number, so it is passed on as is.
             */
            private String play_replay_id;
            private String play_instructor;
            /**
             * A collection flag kept as an int; this class only stores it and gives it no meaning.
             */
            private int is_coll;
            private int s_year;
            private String s_class_url;
            private int live_platform;
            /**
             * Progress is a list, so a reader must take an element and should expect null or empty
             * when nothing was watched.
             */
            private List<RectBean> rect;

            public int getPlay_id() {
                return play_id;
            }

            public int getPlay_sid() {
                return play_sid;
            }

            public String getPlay_name() {
                return play_name;
            }

            public int getPlay_duration() {
                return play_duration;
            }

            public String getPlay_replay_id() {
                return play_replay_id;
            }

            public String getPlay_instructor() {
                return play_instructor;
            }

            public int getIs_coll() {
                return is_coll;
            }

            public int getS_year() {
                return s_year;
            }

            public String getS_class_url() {
                return s_class_url;
            }

            public int getLive_platform() {
                return live_platform;
            }

            public List<RectBean> getRect() {
                return rect;
            }

            /** Watched position and length of the video, in seconds. */
            public static class RectBean {
                /**
                 * lecture_at is an int but total_at a String, so a caller computing progress must
                 * parse total_at first; for example lecture_at 900 against total_at "1800" gives
                 * one half, and text that is not a number makes Integer.parseInt throw.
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
