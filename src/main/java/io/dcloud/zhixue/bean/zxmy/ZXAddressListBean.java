/*
 * Holds a decoded list of the student's delivery addresses, each with an id, receiver name, phone
 * and address text.
 */
package io.dcloud.zhixue.bean.zxmy;

import java.util.List;

/** The student's delivery addresses (/person/my_address). */
public class ZXAddressListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id names the address row when it is chosen, changed or removed; the text fields are
         * only shown.
         */
        private int id;
        private String name;
        private String phone;
        private String address;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }
}
