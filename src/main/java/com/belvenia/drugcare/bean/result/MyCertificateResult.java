/*
 * Reply with the certificate image and when it was earned.
 */
package com.belvenia.drugcare.bean.result;

/**
 * The certificate sits at data.baseData as a single object.
 */
public class MyCertificateResult {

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
             * imgUrl is one address String, unlike the comma-joined image fields of the detail
             * replies, so it needs no splitting.
             */
            private String imgUrl;
            /**
             * createTime is the server's String as sent; nothing here parses it.
             */
            private String createTime;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
