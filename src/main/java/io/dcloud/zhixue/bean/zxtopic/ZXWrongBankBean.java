package io.dcloud.zhixue.bean.zxtopic;

import java.util.List;

/** One page of the questions of a subject the student last answered wrong (/newtopic/t_elist). */
public class ZXWrongBankBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One wrong question. The answer the student last gave sits beside the right one, so the two
     * can be shown together.
     */
    public static class DataBean {
        private String title;
        private String answer;
        /**
         * What the student last answered; answer holds the right one.
         */
        private String my_answer;
        private String analysis;

        public String getTitle() {
            return title;
        }

        public String getAnswer() {
            return answer;
        }

        public String getMy_answer() {
            return my_answer;
        }

        public String getAnalysis() {
            return analysis;
        }
    }
}
