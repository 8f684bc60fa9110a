/*
 * Holds a decoded live-list reply: a status code, a message and a data object wrapping live rows.
 * The same row type serves several lists, so a row carries both schedule fields (start and end
 * times, booking flag, viewing link) and replay fields (replay id, duration, progress). RectBean
 * sits under DataBean, not under the row, and is shared by every row.
 */
package io.dcloud.zhixue.bean.zxlive;

import java.util.List;

/**
 * Reply of the live lists (newclass/live_not, open_class, playback, review): live rows. live_states
 * 0 on air, 1 not started, 2 replay being made, 3 replay ready; is_msg 1 booked, 2 not booked;
 * times in epoch seconds.
 */
public class ZXLiveStreamBean {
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

        /** Watched position and length of a replay, in seconds. */
        public static class RectBean {
            /**
             * lecture_at is an int but total_at a String, so a caller must parse total_at before
             * comparing; 600 against "2400" is one quarter watched.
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

        /**
         * One live row; which fields matter depends on live_states, for example live_revideo_id
         * and rect only for a finished replay and live_viewurl for a row that is live or upcoming.
         */
        public static class ListBean {
            /**
             * s_name and ss_name are two separate name strings, and a row may fill either.
             */
            private String s_name;
            private String ss_name;
            /**
             * The state code picks how a row is shown; this class does not check that it lies in 0
             * to 3.
             */
            private int live_states;
            private int years;
            private String live_instructor;
            /**
             * live_lat is the start and live_eat the end, both epoch seconds, so a lesson from
             * 5000 to 8600 lasts 3600 seconds; grouping by month reads live_lat only.
             */
            private int live_lat;
            private int live_eat;
            /**
             * Booking flag; 0 means it was never filled and is neither of the two listed values.
             */
            private int is_msg;
            private int live_id;
            private String live_courseware;
            /**
             * The viewing link used while the lesson is on air, kept apart from cla_url.
             */
            private String live_viewurl;
            private int live_platform;
            private String cla_url;
            private int live_s_id;
            private int live_duration;
            /**
             * Replay id as text, passed on unchanged when a replay is opened.
             */
            private String live_revideo_id;
            /**
             * Progress list, null or empty when nothing was watched.
             */
            private List<RectBean> rect;

            public String getS_name() {
                return s_name;
            }

            public String getSs_name() {
                return ss_name;
            }

            public int getLive_states() {
                return live_states;
            }

            public int getYears() {
                return years;
            }

            public String getLive_instructor() {
                return live_instructor;
            }

            public int getLive_lat() {
                return live_lat;
            }

            public int getLive_eat() {
                return live_eat;
            }

            public int getIs_msg() {
                return is_msg;
            }

            public int getLive_id() {
                return live_id;
            }

            public String getLive_courseware() {
                return live_courseware;
            }

            public String getLive_viewurl() {
                return live_viewurl;
            }

            public int getLive_platform() {
                return live_platform;
            }

            public String getCla_url() {
                return cla_url;
            }

            public int getLive_s_id() {
                return live_s_id;
            }

            public int getLive_duration() {
                return live_duration;
            }

            public String getLive_revideo_id() {
                return live_revideo_id;
            }

            public List<RectBean> getRect() {
                return rect;
            }
        }
    }
}
