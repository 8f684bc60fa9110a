package io.dcloud.zhixue.bean;

import java.util.List;

/** The student's questions to the teachers with their answers and follow-ups (/blem/qlist). */
public class QuestListBean {
    private int err;
    private String msg;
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
        private int q_id;
        private String p_name;
        private String content;
        /** uploaded pictures, host/path without scheme */
        private List<String> imgs;
        private String created_at;
        /** the teacher's answer, null while unanswered */
        private String answer;
        /**
         * Each follow-up's answer is null while unanswered, as for the question's own answer.
         */
        private List<AgainBean> again;

        public int getQ_id() {
            return q_id;
        }

        public String getP_name() {
            return p_name;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getAnswer() {
            return answer;
        }

        public List<AgainBean> getAgain() {
            return again;
        }
    }

    /** A follow-up question on an answer, and the teacher's reply to it (null while none). */
    public static class AgainBean {
        private String content;
        private String answer;

        /**
         * Built in the app with only the content, so answer stays null. A follow-up just sent
         * shows as unanswered until the list reloads.
         */
        public AgainBean(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
