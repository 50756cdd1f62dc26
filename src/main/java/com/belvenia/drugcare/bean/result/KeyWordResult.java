/*
 * Reply listing search suggestions.
 */
package com.belvenia.drugcare.bean.result;

import com.belvenia.drugcare.bean.KeyWordBean;
import java.util.List;

/**
 * Unlike most replies, baseData is the list itself rather than an object that holds one.
 */
public class KeyWordResult {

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
         * Stays null unless set, so a reader needs both a null check and an empty check; each
         * element carries only a title.
         */
        private List<KeyWordBean> baseData;

        public List<KeyWordBean> getBaseData() {
            return baseData;
        }
    }
}
