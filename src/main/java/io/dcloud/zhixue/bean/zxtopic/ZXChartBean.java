package io.dcloud.zhixue.bean.zxtopic;

import java.util.List;

/** Questions answered per day, week or month, oldest first (/newtopic/t_examlog_ex). */
public class ZXChartBean {
    /**
     * Entries run oldest first, so charts can draw them in list order.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** the first day of the period */
        private String update_at;
        /**
         * The number of questions answered in the period that starts at update_at.
         */
        private int num;

        public String getUpdate_at() {
            return update_at;
        }

        public int getNum() {
            return num;
        }
    }
}
