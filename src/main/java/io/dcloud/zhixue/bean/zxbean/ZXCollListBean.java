package io.dcloud.zhixue.bean.zxbean;

import java.util.List;

/** The collected videos of one class (/person/co_list?s_id=&typ=). */
public class ZXCollListBean {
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

    /**
     * Items for the s_id and typ named in the request; ZXCollProBean supplies those pairs.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One collected video. play_id alone does not say which kind of video it is; typ does.
         */
        public static class ListBean {
            /** the video's id (play_id of a recorded lesson, live_id of a live replay), as co_del takes it */
            private int play_id;
            private String play_name;
            private int play_sid;
            private String s_name;
            /** 1 recorded lesson, 2 live replay */
            private int typ;

            public int getPlay_id() {
                return play_id;
            }

            public String getPlay_name() {
                return play_name;
            }

            public int getPlay_sid() {
                return play_sid;
            }

            public String getS_name() {
                return s_name;
            }

            public int getTyp() {
                return typ;
            }
        }
    }
}
