/*
 * Reply of an upload: the addresses of the stored pictures.
 */
package com.belvenia.drugcare.bean.result;

import java.util.List;

/**
 * The stored addresses sit at data.baseData.
 */
public class UploadImageResult {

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

        /**
         * Holds the addresses as separate Strings, so unlike the comma-joined image fields
         * elsewhere they need no splitting.
         */
        private List<String> baseData;

        public List<String> getBaseData() {
            return baseData;
        }
    }
}
