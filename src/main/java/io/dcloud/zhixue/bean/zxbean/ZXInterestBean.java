/*
 * Project list reply: err, msg, and entries that pair an int id with a display name.
 */
package io.dcloud.zhixue.bean.zxbean;

import java.util.List;

/** Reply of /loginnew/p_list: the projects a student can choose. */
public class ZXInterestBean {
    private int err;
    private String msg;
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
        /**
         * The value that is stored when the student chooses this project.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
