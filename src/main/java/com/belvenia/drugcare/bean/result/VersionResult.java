/*
 * Reply with the latest app version; type 1 forces the update.
 */
package com.belvenia.drugcare.bean.result;

/**
 * The latest version's details sit at data.baseData as one object.
 */
public class VersionResult {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private BaseDataBean baseData;

        public BaseDataBean getBaseData() {
            return baseData;
        }

        public static class BaseDataBean {

            /**
             * Kept as an int, so it orders numerically: 12 is newer than 11, with no string
             * comparison of dotted names.
             */
            private int verisonNum;
            private String content;
            /**
             * type is a plain int; its meaning is read by whatever handles the update.
             */
            private int type;
            /**
             * apkLink is a single address String for the package download.
             */
            private String apkLink;

            public int getVerisonNum() {
                return verisonNum;
            }

            public String getContent() {
                return content;
            }

            public int getType() {
                return type;
            }

            public String getApkLink() {
                return apkLink;
            }
        }
    }
}
