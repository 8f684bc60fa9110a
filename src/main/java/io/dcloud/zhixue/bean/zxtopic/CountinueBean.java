package io.dcloud.zhixue.bean.zxtopic;

/** Where the student left off in a subject (/newtopic/t_do_continue). */
public class CountinueBean {
    private int err;
    private DataBean data;

    public int getErr() {
        return err;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** JSON text {tq_id: chapter or paper id, is_do: questions done there, name}; "" when nothing was done */
        private String content;
        /** 1 = a chapter, 0 = a paper */
        private int type;

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }
    }
}
