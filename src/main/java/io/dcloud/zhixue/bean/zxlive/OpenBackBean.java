/*
 * Holds a decoded replay reply for one live lesson, reusing the live-class row type so the same
 * rows and progress fields apply.
 */
package io.dcloud.zhixue.bean.zxlive;

import java.util.List;

/** Reply of newclass/review_s: the replays of one live lesson. */
public class OpenBackBean {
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
        /**
         * Typed as LiveCourseBean rows, so anything that shows a live lesson row can show these
         * replays unchanged.
         */
        private List<LiveCourseBean.DataBean.ListBean> list;

        public List<LiveCourseBean.DataBean.ListBean> getList() {
            return list;
        }
    }
}
