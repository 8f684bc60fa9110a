/*
 * Live-lesson reply read by field name: err, msg, and data.list with one entry per lesson. Each
 * entry has an id, its start and end, its state, a booking flag, several links and the room
 * address. A lesson's length is live_eat − live_lat: for example, 1000 and 6400 give 5400 seconds,
 * which is 90 minutes.
 */
package io.dcloud.zhixue.bean.zxcourse;

import java.util.List;

/** Reply of newclass/live_notice: the coming and running lessons of a live class. */
public class CourseLiveBean {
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

        public static class ListBean {
            /**
             * The same id a collected live replay carries as play_id in ZXCollListBean.
             */
            private int live_id;
            /** start and end, epoch seconds */
            private int live_lat;
            /**
             * These values are epoch seconds in an int. Convert them to milliseconds as long, for
             * example live_lat * 1000L. Doing it in int overflows: 2,000,000,000 * 1000 is far
             * past the int range.
             */
            private int live_eat;
            /** 0 on air, 1 not started */
            private int live_states;
            /** 1 booked, 2 not booked */
            private int is_msg;
            /**
             * Links and names kept as the text the server sends. Any of them can be null when its
             * key is absent.
             */
            private String cla_url;
            private String live_courseware;
            private String live_instructor;
            /** the room's address; its query holds roomid, userid ("id 密码:pwd") and viewername */
            private String live_viewurl;
            private int live_platform;

            public int getLive_id() {
                return live_id;
            }

            public int getLive_lat() {
                return live_lat;
            }

            public int getLive_eat() {
                return live_eat;
            }

            public int getLive_states() {
                return live_states;
            }

            public int getIs_msg() {
                return is_msg;
            }

            public String getCla_url() {
                return cla_url;
            }

            public String getLive_courseware() {
                return live_courseware;
            }

            public String getLive_instructor() {
                return live_instructor;
            }

            public String getLive_viewurl() {
                return live_viewurl;
            }

            public int getLive_platform() {
                return live_platform;
            }
        }
    }
}
