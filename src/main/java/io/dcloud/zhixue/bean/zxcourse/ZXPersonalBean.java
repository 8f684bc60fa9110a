/*
 * Holds a decoded profile reply: two status codes, a message and a list of profile rows, each with
 * the student's name, phone, avatar path and email.
 */
package io.dcloud.zhixue.bean.zxcourse;

import java.util.List;

/** Reply of blem/u_list: the student's profile. */
public class ZXPersonalBean {
    private int err;
    /**
     * A second status field beside err; the two are kept separately and neither is derived from
     * the other.
     */
    private int error_code;
    private String msg;
    /**
     * The profile arrives as a list, so a reader takes an element and must handle null or empty.
     */
    private List<ListBean> list;

    public int getErr() {
        return err;
    }

    public int getError_code() {
        return error_code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String stu_name;
        private String stu_phone;
        /** avatar address without the scheme */
        private String stu_file;
        private String stu_email;

        public String getStu_name() {
            return stu_name;
        }

        public String getStu_phone() {
            return stu_phone;
        }

        /**
         * Returns the stored value unchanged, so a caller building a full avatar link has to add a
         * scheme itself.
         */
        public String getStu_file() {
            return stu_file;
        }

        public String getStu_email() {
            return stu_email;
        }
    }
}
