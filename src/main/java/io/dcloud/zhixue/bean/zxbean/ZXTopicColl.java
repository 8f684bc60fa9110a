package io.dcloud.zhixue.bean.zxbean;

import java.util.List;

/** Subjects in which the student collected questions (/newtopic/t_subject_list). */
public class ZXTopicColl {
    private int err;
    private String msg;
    /**
     * Null if the reply has no data; an empty list means nothing is collected.
     */
    private List<DataBean> data;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** the subject id, ZXDoCollActivity's "sid" */
        private int sid;
        private String s_name;
        /** how many questions of the subject are collected */
        private int num;

        public int getSid() {
            return sid;
        }

        public String getS_name() {
            return s_name;
        }

        public int getNum() {
            return num;
        }
    }
}
