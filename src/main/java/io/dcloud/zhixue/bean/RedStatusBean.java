package io.dcloud.zhixue.bean;

/** Red dots of the mine tab (/blem/qstatus): new answers to the student's questions, unread messages. */
public class RedStatusBean {
    private int err;
    private DataBean data;

    public int getErr() {
        return err;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both are counts, 0 when the reply lacks them.
         */
        private int news;
        private int no_read_msg;

        public int getNews() {
            return news;
        }

        public int getNo_read_msg() {
            return no_read_msg;
        }
    }
}
