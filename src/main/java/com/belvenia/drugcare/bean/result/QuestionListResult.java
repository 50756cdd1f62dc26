/*
 * Reply listing one page of questions to doctors or pharmacists.
 */
package com.belvenia.drugcare.bean.result;

import com.belvenia.drugcare.bean.QuestionBean;

/**
 * Rows sit at data.baseData.list as QuestionBean, with paging fields from PageBean.
 */
public class QuestionListResult {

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
         * Adds no members; extending PageBean<QuestionBean> fixes the row type in the class
         * declaration, where reflection can read it despite erasure.
         */
        public static class BaseDataBean extends PageBean<QuestionBean> {
        }
    }
}
