/*
 * Holds one page of favourite questions as parsed from the response, each with its title, answer
 * and analysis, read through getters only.
 */
package io.dcloud.zhixue.bean.zxtopic;

import java.util.List;

/** One page of the student's favourite questions of a subject (/newtopic/t_clist). */
public class ZXCollBankBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One question of the page; its fields are only read here, never set.
     */
    public static class DataBean {
        private String title;
        private String answer;
        private String analysis;

        public String getTitle() {
            return title;
        }

        public String getAnswer() {
            return answer;
        }

        public String getAnalysis() {
            return analysis;
        }
    }
}
