/*
 * Only info is read. It gives the newest version name, its download URL, the update text, and two
 * int flags, needUpdate and mustUpdate, with the values the server sends.
 */
package io.dcloud.zhixue.bean;

/** Reply of /ver/android: the newest Android version. */
public class UpdateBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String highVer;
        private String highVerUrl;
        /**
         * As ints, these flags read as 0 when the key is missing from the JSON.
         */
        private int needUpdate;
        private int mustUpdate;
        private String updateContent;

        public String getHighVer() {
            return highVer;
        }

        public String getHighVerUrl() {
            return highVerUrl;
        }

        public int getNeedUpdate() {
            return needUpdate;
        }

        public int getMustUpdate() {
            return mustUpdate;
        }

        public String getUpdateContent() {
            return updateContent;
        }
    }
}
