/*
 * Reply of the certificate check: 1 when every drug is passed.
 */
package com.belvenia.drugcare.bean.result;

public class CheckCertificateResult {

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

        private int baseData;

        public int getBaseData() {
            return baseData;
        }
    }
}
