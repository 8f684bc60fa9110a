package io.dcloud.zhixue.base;

import android.widget.TabHost;

/**
 * Mutable static fields are shared by the whole process and keep their values until it restarts.
 */
public class Constants {
    /** The hotline; TopicFragment replaces it with the one the server gives. */
    public static String PHONE = "400-1234567";
    /**
     * PHONES keeps the built-in hotline, while PHONE may be overwritten.
     */
    public static final String PHONES = "400-1234567";
    /** WeChat app id; ZXPayActivity sets it from the pay reply. */
    public static String APP_ID = "";
    /** The tab host of HomeActivity while it is open. */
    public static TabHost TAB_HOST;

    public static final String SHOWdirect = "showdirect";
    public static final String trialPid = "trial_pid";
    public static final String UPDATEANDROID = "update_android";
    public static final String DOWNYEAR = "down_year";
    public static final String SUBJECT = "subject";
    public static final String STUSELECT = "stu_select";
    public static final String downloadingProId = "downloading_pro_id";
    public static final String downloadingProName = "downloading_pro_name";
    /** Part of the message of a request that found no network. */
    public static final String hostError = "Unable to resolve host";
}
