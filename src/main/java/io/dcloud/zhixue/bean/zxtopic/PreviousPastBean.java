/*
 * Holds one decoded page of a subject's papers: a message and a data object whose tp_list holds
 * paper rows with an id, a name, the question count and the count done.
 */
package io.dcloud.zhixue.bean.zxtopic;

import java.util.List;

/** One page of a subject's papers (/newtopic/t_list, type_id 1 or 3). */
public class PreviousPastBean {
    /**
     * There is no err field, so callers can only go by msg and whether data and tp_list are
     * present.
     */
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TpListBean> tp_list;

        public List<TpListBean> getTp_list() {
            return tp_list;
        }

        /**
         * One paper; num and do_num give progress, for example do_num 3 with num 10 is three of
         * ten done.
         */
        public static class TpListBean {
            private int n_id;
            private String n_name;
            private int num;
            /**
             * Questions the student has answered, 0 if none or never filled; this class does not
             * check that it stays at or below num.
             */
            private int do_num;

            public int getN_id() {
                return n_id;
            }

            public String getN_name() {
                return n_name;
            }

            public int getNum() {
                return num;
            }

            public int getDo_num() {
                return do_num;
            }
        }
    }
}
