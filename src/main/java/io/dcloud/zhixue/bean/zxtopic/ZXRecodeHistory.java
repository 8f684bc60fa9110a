package io.dcloud.zhixue.bean.zxtopic;

import java.util.List;

import io.dcloud.zhixue.bean.zxcourse.ZXCourseHistoryBean;

/** One day of the watch history: its title and the videos watched that day. */
public class ZXRecodeHistory {
    /**
     * The day, formatted as "yyyy年MM月dd日" by ZXCourseHistoryFragment.
     */
    private final String title;
    /**
     * The list is stored as given, not copied. The history fragment relies on this and keeps
     * adding rows to it after construction.
     */
    private final List<ZXCourseHistoryBean.DataBean.ListBean> newCourseHistoryBeans;

    public ZXRecodeHistory(String title, List<ZXCourseHistoryBean.DataBean.ListBean> newCourseHistoryBeans) {
        this.title = title;
        this.newCourseHistoryBeans = newCourseHistoryBeans;
    }

    public String getTitle() {
        return title;
    }

    public List<ZXCourseHistoryBean.DataBean.ListBean> getNewCourseHistoryBeans() {
        return newCourseHistoryBeans;
    }
}
