package io.dcloud.zhixue.bean.zxcourse;

import java.util.List;

/** Reply of newclass/audition_sid: the trial videos of a project, for a student who bought none. */
public class ZXAuditionBean {
    /**
     * The list items are ZXCourseTabBean.DataBean.ListBean, so changing that class also changes
     * how this reply is read.
     */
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
         * This list is null when the reply has no list key.
         */
        private List<ZXCourseTabBean.DataBean.ListBean> list;

        public List<ZXCourseTabBean.DataBean.ListBean> getList() {
            return list;
        }
    }
}
