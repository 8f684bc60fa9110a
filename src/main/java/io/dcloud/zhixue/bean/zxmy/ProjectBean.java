package io.dcloud.zhixue.bean.zxmy;

import java.util.List;

/** The projects a question to the teachers can be about (/login/p_list). */
public class ProjectBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id and name of one project. data is null when the reply has no data key.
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
