/*
 * Reply of a drug search, one page of drugs.
 */
package com.belvenia.drugcare.bean.result;

import com.belvenia.drugcare.bean.DrugBean;

/**
 * Paging fields and the drug rows come from PageBean through BaseDataBean, reached as
 * data.baseData like the other paged replies.
 */
public class DrugResult {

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

        /**
         * Adds no members; extending PageBean<DrugBean> records DrugBean as the type argument in
         * this class's declaration, which reflection can still read despite erasure.
         */
        public static class BaseDataBean extends PageBean<DrugBean> {
        }
    }
}
