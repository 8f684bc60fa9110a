/*
 * Models the response that lists the student's projects, each with its subjects, read through
 * getters only. The project and subject levels implement Serializable, so they can be written into
 * a Bundle or Intent as Serializable extras.
 */
package io.dcloud.zhixue.bean.zxtopic;

import java.io.Serializable;
import java.util.List;

/** The student's projects with their subjects (/newtopic/t_first). */
public class ZXProjectBean {
    /**
     * Error code of the response; nothing in this class interprets it.
     */
    private int err;
    private DataBean data;

    public int getErr() {
        return err;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 0 on the student's first visit to the bank */
        private int fist_topic;
        private List<TprojListBean> tproj_list;

        public int getFist_topic() {
            return fist_topic;
        }

        public List<TprojListBean> getTproj_list() {
            return tproj_list;
        }

        /**
         * Serializable together with SubjectListBean, so a whole project and its subject_list can
         * be serialized; this works only if the List that is actually stored is itself
         * serializable.
         */
        public static class TprojListBean implements Serializable {
            private int id;
            private String name;
            /** exam date, epoch seconds; 0 = not announced */
            private int exam_at;
            private List<SubjectListBean> subject_list;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * A value of 0 means no exam date is announced, so callers must check it before
             * turning the seconds into a date (seconds × 1000L gives milliseconds).
             */
            public int getExam_at() {
                return exam_at;
            }

            public List<SubjectListBean> getSubject_list() {
                return subject_list;
            }

            public static class SubjectListBean implements Serializable {
                private int s_id;
                /** the project id */
                private int s_pid;
                private String s_name;

                public int getS_id() {
                    return s_id;
                }

                public int getS_pid() {
                    return s_pid;
                }

                public String getS_name() {
                    return s_name;
                }
            }
        }
    }
}
