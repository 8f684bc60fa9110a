/*
 * Holds one page of a subject's chapters, with a total count and, for each chapter, its id, name
 * and question numbers.
 */
package io.dcloud.zhixue.bean.zxtopic;

import java.util.List;

/** One page of a subject's chapters (/newtopic/t_list, type_id 2). */
public class ZXTopicBean {
    /**
     * The response carries two error fields, error_code and err, and both are read; nothing here
     * says which one a caller should check.
     */
    private int error_code;
    private int err;
    private DataBean data;

    public int getError_code() {
        return error_code;
    }

    public int getErr() {
        return err;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<TpListBean> tp_list;

        public int getTotal() {
            return total;
        }

        public List<TpListBean> getTp_list() {
            return tp_list;
        }

        public static class TpListBean {
            private int n_id;
            private String n_name;
            /** questions in the chapter, and how many of them the student answered */
            private int num;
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

            /**
             * Read together with getNum, it gives the chapter's progress, e.g. 3 answered of 12
             * questions.
             */
            public int getDo_num() {
                return do_num;
            }
        }
    }
}
