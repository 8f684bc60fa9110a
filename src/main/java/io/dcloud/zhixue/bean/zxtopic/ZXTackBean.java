/*
 * Pairs a month label with the track rows of that month, both fixed at construction;
 * ZXCourseTrackFragment builds one per month.
 */
package io.dcloud.zhixue.bean.zxtopic;

import java.util.List;

import io.dcloud.zhixue.bean.zxcourse.ZXCourseTrackBean;

/** One month of the study track ("YYYY年MM月") and its sessions. */
public class ZXTackBean {
    private final String time;
    private final List<ZXCourseTrackBean.DataBean.ListBean> listBeans;

    /**
     * Stores the given list reference itself, so rows added to that list afterwards show up here.
     */
    public ZXTackBean(String time, List<ZXCourseTrackBean.DataBean.ListBean> listBeans) {
        this.time = time;
        this.listBeans = listBeans;
    }

    public String getTime() {
        return time;
    }

    public List<ZXCourseTrackBean.DataBean.ListBean> getListBeans() {
        return listBeans;
    }
}
