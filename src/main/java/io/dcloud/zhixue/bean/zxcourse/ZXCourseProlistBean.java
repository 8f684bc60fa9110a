/*
 * Holds a decoded list of the student's projects, each with an id, a name and a nested list of
 * subjects given as id and name pairs.
 */
package io.dcloud.zhixue.bean.zxcourse;

import java.util.List;

/** Reply of person/c_list: the projects the student bought, each with its subjects. */
public class ZXCourseProlistBean {
    private int err;
    private String msg;
    /**
     * A top-level list, not an object wrapping one, unlike most replies in this package; it is
     * null if never filled.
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
        private int id;
        private String name;
        /**
         * The project's subjects; a subject's s_id is the key other replies use to fetch its
         * classes.
         */
        private List<SubjectListBean> subject_list;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<SubjectListBean> getSubject_list() {
            return subject_list;
        }

        public static class SubjectListBean {
            private int s_id;
            private String s_name;

            public int getS_id() {
                return s_id;
            }

            public String getS_name() {
                return s_name;
            }
        }
    }
}
