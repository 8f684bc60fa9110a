/*
 * Holds a decoded study-track reply: a status code, a message and a data object wrapping one row
 * per study session. Each row names the video, gives when the session started and how long it ran,
 * the position reached, a year, a kind code and two name strings.
 */
package io.dcloud.zhixue.bean.zxcourse;

import java.util.List;

/** Reply of newclass/record_orbit: each study session of the student, latest first. */
public class ZXCourseTrackBean {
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
         * One study session; its end time is cord_at plus cord_dur, for example a start of 1000
         * with a length of 600 ends at 1600 in epoch seconds.
         */
        public static class ListBean {
            private String cord_name;
            /** start of the session, epoch seconds */
            private int cord_at;
            /** length of the session, seconds */
            private int cord_dur;
            /**
             * Position reached in the video, kept apart from the session length.
             */
            private int cord_lecture_at;
            private int cord_years;
            private int cord_typ;
            /**
             * kc_name and km_name are free display strings stored with the row, not looked up from
             * ids.
             */
            private String kc_name;
            private String km_name;

            public String getCord_name() {
                return cord_name;
            }

            public int getCord_at() {
                return cord_at;
            }

            public int getCord_dur() {
                return cord_dur;
            }

            public int getCord_lecture_at() {
                return cord_lecture_at;
            }

            public int getCord_years() {
                return cord_years;
            }

            public int getCord_typ() {
                return cord_typ;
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
