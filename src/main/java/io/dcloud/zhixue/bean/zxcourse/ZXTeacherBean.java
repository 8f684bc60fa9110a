/*
 * Holds a decoded list of the student's tutors, each row carrying a numeric user id and two
 * separate name strings.
 */
package io.dcloud.zhixue.bean.zxcourse;

import java.util.List;

/** The student's tutors (/blem/t_list). */
public class ZXTeacherBean {
    private int err;
    private List<ListBean> list;

    public int getErr() {
        return err;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * teacher_name and teac_u_name are distinct fields; code showing a tutor must pick one, as
     * neither fills in for the other.
     */
    public static class ListBean {
        private int teac_uid;
        private String teacher_name;
        private String teac_u_name;

        public int getTeac_uid() {
            return teac_uid;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getTeac_u_name() {
            return teac_u_name;
        }
    }
}
