/*
 * Holds one decoded class-list reply: a status code, a data object whose list holds the subject's
 * class rows, and a separate top-level data1 list of recently studied video rows. Every nested
 * type is a plain field holder read through getters, and nothing in these classes assigns a field,
 * so a value never filled stays 0 for an int and null for a String or List.
 */
package io.dcloud.zhixue.bean.zxcourse;

import java.util.List;

/** Reply of newclass/c_course: the classes of one subject and the student's last studied videos (data1). */
public class ZXClassBean {
    /**
     * Status code of the reply; it reads 0 if it was never filled.
     */
    private int err;
    private DataBean data;
    /**
     * Kept beside data rather than inside it, so the class list and the recent-video list arrive
     * and are read independently; either may be null.
     */
    private List<Data1Bean> data1;

    public int getErr() {
        return err;
    }

    public DataBean getData() {
        return data;
    }

    public List<Data1Bean> getData1() {
        return data1;
    }

    public static class DataBean {
        private List<ListBean> list;

        /**
         * Returns the stored list itself, not a copy, so changes made through it change this bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * One class of the subject; s_typ tells a reader whether to treat it as recorded or live,
         * and tNames must be split on commas to get single teachers.
         */
        public static class ListBean {
            private int s_id;
            private String s_name;
            /** 1 recorded class, 2 live class */
            private int s_typ;
            private int s_year;
            private String s_class_url;
            /** teachers' names, comma separated */
            private String tNames;
            private int count;

            public int getS_id() {
                return s_id;
            }

            public String getS_name() {
                return s_name;
            }

            public int getS_typ() {
                return s_typ;
            }

            public int getS_year() {
                return s_year;
            }

            public String getS_class_url() {
                return s_class_url;
            }

            public String getTNames() {
                return tNames;
            }

            public int getCount() {
                return count;
            }
        }
    }

    /**
     * One recently studied video row; cord_s_id links it back to a class, and cord_lecture_at and
     * cord_total_at are kept as separate ints that a caller compares itself.
     */
    public static class Data1Bean {
        private int cord_id;
        private String cord_url;
        private int cord_s_id;
        private String cord_name;
        private int cord_dur;
        private int cord_lecture_at;
        private int cord_cc_id;
        private int cord_total_at;
        private int cord_typ;
        /**
         * Unlike the single String s_name of ListBean, this is a list of name holders, so a reader
         * has to take its elements and may find it null or empty.
         */
        private List<SNameBean> s_name;

        public int getCord_id() {
            return cord_id;
        }

        public String getCord_url() {
            return cord_url;
        }

        public int getCord_s_id() {
            return cord_s_id;
        }

        public String getCord_name() {
            return cord_name;
        }

        public int getCord_dur() {
            return cord_dur;
        }

        public int getCord_lecture_at() {
            return cord_lecture_at;
        }

        public int getCord_cc_id() {
            return cord_cc_id;
        }

        public int getCord_total_at() {
            return cord_total_at;
        }

        public int getCord_typ() {
            return cord_typ;
        }

        public List<SNameBean> getS_name() {
            return s_name;
        }

        /**
         * Wraps exactly one name string, the element type of the s_name list above.
         */
        public static class SNameBean {
            private String s_name;

            public String getS_name() {
                return s_name;
            }
        }
    }
}
