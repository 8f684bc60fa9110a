/*
 * Holds a decoded list of question types for a paper, each with a name and the number of questions
 * of that type.
 */
package io.dcloud.zhixue.bean.zxmy;

import java.util.List;

/** A paper's question count per question type (/newtopic/t_type_num). */
public class IntroduceBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * Question count for the type; summing num over all rows gives the paper's total, for
         * example 10 plus 5 is 15.
         */
        private int num;

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }
    }
}
