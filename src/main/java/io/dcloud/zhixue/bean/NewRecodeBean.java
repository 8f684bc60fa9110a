package io.dcloud.zhixue.bean;

import java.util.List;

/** The student's handed-in chapters and papers, newest first (/newtopic/t_examlog). */
public class NewRecodeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String n_name;
        /** questions answered and answered right at hand-in */
        private int num;
        /**
         * Any rate from these needs num above 0. For example, 8 right of 10 is 80%.
         */
        private int right;
        private String create_at;

        public String getN_name() {
            return n_name;
        }

        public int getNum() {
            return num;
        }

        public int getRight() {
            return right;
        }

        public String getCreate_at() {
            return create_at;
        }
    }
}
