/*
 * Login and profile reply read by field name: err, msg, error_code and data. data holds the token,
 * the user's phone and stu_id, several int flags (is_stu, is_select, is_help, count_order,
 * fagliv), like_pid as a string, and two project lists, projList and p_list, both made of
 * PListBean. Every int field reads as 0 when its key is missing, so a missing flag cannot be told
 * apart from a 0 sent by the server.
 */
package io.dcloud.zhixue.bean.zxbean;

import java.util.List;

/** Reply of /loginnew/login and /person/stu_info: the student, the token and where to go. */
public class ZXLoginBean {
    private int err;
    private String msg;
    /**
     * Kept separate from err, so a refused token can be recognised whatever err says.
     */
    private int error_code;
    private DataBean data;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public int getError_code() {
        return error_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int is_stu;
        private int is_select;
        private int is_help;
        /**
         * A string, while PListBean ids are ints, so comparing the two needs a conversion.
         */
        private String like_pid;
        private List<PListBean> projList;
        /**
         * The value saved under the "token" preference. startLogin empties that entry.
         */
        private String token;
        private UserBean user;
        private int count_order;
        private int fagliv;
        private List<PListBean> p_list;

        public int getIs_stu() {
            return is_stu;
        }

        public int getIs_select() {
            return is_select;
        }

        public int getIs_help() {
            return is_help;
        }

        public String getLike_pid() {
            return like_pid;
        }

        public List<PListBean> getProjList() {
            return projList;
        }

        public String getToken() {
            return token;
        }

        public UserBean getUser() {
            return user;
        }

        public int getCount_order() {
            return count_order;
        }

        public int getFagliv() {
            return fagliv;
        }

        public List<PListBean> getP_list() {
            return p_list;
        }

        public static class UserBean {
            private String stu_phone;
            private int stu_id;

            public String getStu_phone() {
                return stu_phone;
            }

            public int getStu_id() {
                return stu_id;
            }
        }

        /** A project the student chose; kept whole (with its name) in SP "like_list". */
        public static class PListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }
        }
    }
}
