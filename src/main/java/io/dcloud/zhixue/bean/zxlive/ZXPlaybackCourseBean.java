/*
 * Holds a decoded list of the student's live courses, each with a name, a year and the live rows
 * of its replays.
 */
package io.dcloud.zhixue.bean.zxlive;

import java.util.List;

/** Reply of newclass/curr_back: the student's live courses with their replays. */
public class ZXPlaybackCourseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String s_name;
        private int years;
        /**
         * Uses the live-list row type, so each course can become a ZXLiveStreamListBean with
         * s_name as its header.
         */
        private List<ZXLiveStreamBean.DataBean.ListBean> list;

        public String getS_name() {
            return s_name;
        }

        public int getYears() {
            return years;
        }

        public List<ZXLiveStreamBean.DataBean.ListBean> getList() {
            return list;
        }
    }
}
