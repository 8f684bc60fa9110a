/*
 * Holds a decoded order-list reply: a status code, a message and one row per order. Each order
 * carries its id, name, bill number, price, several int flags, a link, and four lists of bought
 * items: sign-ups, classes, schooling and certificates, each with its own name and price fields.
 * Only the class item has setters, so it is the one nested type that can be changed after it is
 * filled.
 */
package io.dcloud.zhixue.bean.zxmy;

import java.util.List;

/** The student's paid or unpaid orders (/person/my_order); prices in cents. */
public class ZXOrderListBean {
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
        private int id;
        private String name;
        private String bill_no;
        /**
         * The price is text in cents, so it must be parsed and divided by 100 to show; "1999"
         * becomes 19.99, and text that is not a number makes the parse throw.
         */
        private String real_price;
        /**
         * Stored as an int; this class does not interpret it.
         */
        private int company_id;
        /**
         * is_show and is_agree are int flags kept as given; 0 also means the value was never
         * filled.
         */
        private int is_show;
        private int is_agree;
        /**
         * A link carried with the order, separate from the agreement links returned for a paid
         * order.
         */
        private String url;
        /**
         * The four item lists are independent; any of them may be null or empty, so each must be
         * checked on its own.
         */
        private List<OrderSignListBean> order_signList;
        private List<OrderClassListBean> order_classList;
        private List<OrderSchoolingListBean> order_schoolingList;
        private List<OrderCertiListBean> order_certiList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBill_no() {
            return bill_no;
        }

        public String getReal_price() {
            return real_price;
        }

        public int getCompany_id() {
            return company_id;
        }

        public int getIs_show() {
            return is_show;
        }

        public int getIs_agree() {
            return is_agree;
        }

        public String getUrl() {
            return url;
        }

        public List<OrderSignListBean> getOrder_signList() {
            return order_signList;
        }

        public List<OrderClassListBean> getOrder_classList() {
            return order_classList;
        }

        public List<OrderSchoolingListBean> getOrder_schoolingList() {
            return order_schoolingList;
        }

        public List<OrderCertiListBean> getOrder_certiList() {
            return order_certiList;
        }

        /**
         * A sign-up item: a project name and its price text in cents.
         */
        public static class OrderSignListBean {
            private String sig_pname;
            private String sig_price;

            public String getSig_pname() {
                return sig_pname;
            }

            public String getSig_price() {
                return sig_price;
            }
        }

        /**
         * A class item, with setters so a caller can rewrite its names or price after the bean is
         * filled.
         */
        public static class OrderClassListBean {
            private String cla_cname;
            private String cla_pname;
            private String sig_price;

            public String getCla_cname() {
                return cla_cname;
            }

            public void setCla_cname(String cla_cname) {
                this.cla_cname = cla_cname;
            }

            public String getCla_pname() {
                return cla_pname;
            }

            public void setCla_pname(String cla_pname) {
                this.cla_pname = cla_pname;
            }

            public String getSig_price() {
                return sig_price;
            }

            public void setSig_price(String sig_price) {
                this.sig_price = sig_price;
            }
        }

        /**
         * A schooling item: two name strings and a price text, each named with the sch prefix.
         */
        public static class OrderSchoolingListBean {
            private String sch_sname;
            private String sch_ssion_name;
            private String sch_price;

            public String getSch_sname() {
                return sch_sname;
            }

            public String getSch_ssion_name() {
                return sch_ssion_name;
            }

            public String getSch_price() {
                return sch_price;
            }
        }

        /**
         * A certificate item; its price field is named cla_price although it belongs to a
         * certificate.
         */
        public static class OrderCertiListBean {
            private String cer_name;
            private String cla_price;

            public String getCer_name() {
                return cer_name;
            }

            public String getCla_price() {
                return cla_price;
            }
        }
    }
}
