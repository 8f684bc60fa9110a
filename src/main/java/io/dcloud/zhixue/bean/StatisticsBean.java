package io.dcloud.zhixue.bean;

import com.google.gson.annotations.SerializedName;

/** The student's totals in a subject (/newtopic/h_study). */
public class StatisticsBean {
    private int err;
    private DataBean data;

    public int getErr() {
        return err;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** questions in the subject, answered ones, and ones last answered wrong */
        private int all;
        /**
         * do is a Java keyword, so the field is doX and the annotation maps it by name.
         */
        @SerializedName("do")
        private int doX;
        /**
         * This err is the wrong-answer count, not the reply's status err of the outer class.
         */
        private int err;

        public int getAll() {
            return all;
        }

        public int getDoX() {
            return doX;
        }

        public int getErr() {
            return err;
        }
    }
}
