/*
 * Holds the question-list reply, filled from its JSON keys by field name. It has msg and one
 * DataBean per question: id, stem, options, right answer, explanation, the student's last answer
 * and the favourite flag. Only my_answer and is_coll have setters, so a screen can record a new
 * answer or a favourite toggle on the loaded item without fetching the list again.
 */
package io.dcloud.zhixue.bean;

import java.util.List;

/** The questions of a chapter or paper with the student's answers and favourites (/topic/to_list). */
public class ChaperBean {
    private String msg;
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int tq_id;
        private String title;
        private List<String> option;
        /** the right option's letter */
        private String answer;
        private String analysis;
        /** the student's last answer, "" when not answered */
        private String my_answer;
        /**
         * Favourite flag in the form the server sends it. setIs_coll changes only this local copy.
         */
        private int is_coll;

        public int getTq_id() {
            return tq_id;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getOption() {
            return option;
        }

        public String getAnswer() {
            return answer;
        }

        public String getAnalysis() {
            return analysis;
        }

        public String getMy_answer() {
            return my_answer;
        }

        /**
         * Lets a screen store the answer just picked, so comparing it with answer needs no new
         * request.
         */
        public void setMy_answer(String my_answer) {
            this.my_answer = my_answer;
        }

        public int getIs_coll() {
            return is_coll;
        }

        public void setIs_coll(int is_coll) {
            this.is_coll = is_coll;
        }
    }
}
