package io.dcloud.zhixue.bean.zxcourse;

/** Reply of newclass/est_add (today counted as a study day). */
public class EstAddBean {
    /**
     * err alone tells whether the day was counted.
     */
    private int err;

    public int getErr() {
        return err;
    }
}
