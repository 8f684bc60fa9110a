/*
 * Handout reply filled from JSON by field name. err and msg report the outcome. data holds count
 * and one page of entries, and each entry is only a name and an add_time string.
 */
package io.dcloud.zhixue.bean;

import java.util.List;

/** Reply of newclass/new_handout: one page of a class's handouts and how many there are. */
public class HandOutBean {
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
         * count is the total across all pages, so comparing it with the number of items loaded so
         * far shows whether more pages remain.
         */
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String add_time;

            public String getName() {
                return name;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
