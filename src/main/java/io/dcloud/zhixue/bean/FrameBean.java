package io.dcloud.zhixue.bean;

/** Whether the tutor-rating dialog is due (/course/if_frame). */
public class FrameBean {
    private int err;
    /**
     * False when the reply lacks data, so a missing key means no dialog.
     */
    private boolean data;

    public int getErr() {
        return err;
    }

    public boolean isData() {
        return data;
    }
}
