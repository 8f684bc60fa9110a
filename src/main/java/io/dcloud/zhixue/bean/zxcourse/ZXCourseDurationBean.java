package io.dcloud.zhixue.bean.zxcourse;

/** Reply of newclass/analyse: how long the student studied (seconds) and on how many days in a row. */
public class ZXCourseDurationBean {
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
     * Each value is an int in seconds and stays 0 when the reply leaves it out. For example, 5400
     * is 90 minutes.
     */
    public static class DataBean {
        private int day_dur;
        private int all_dur;
        private int est_days;

        public int getDay_dur() {
            return day_dur;
        }

        public int getAll_dur() {
            return all_dur;
        }

        public int getEst_days() {
            return est_days;
        }
    }
}
