/*
 * Reply with the total score and one page of score entries.
 */
package com.belvenia.drugcare.bean.result;

/**
 * The total and the paged entries both sit under data.
 */
public class MyScoreResult {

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
         * totalScore sits on DataBean, beside baseData, not on a row; summing score over one
         * page's rows gives only that page's share, not this total.
         */
        private int totalScore;
        private BaseDataBean baseData;

        public int getTotalScore() {
            return totalScore;
        }

        public BaseDataBean getBaseData() {
            return baseData;
        }

        public static class BaseDataBean extends PageBean<BaseDataBean.ListBean> {

            /**
             * Each entry names the drug by title only, with no id.
             */
            public static class ListBean {

                private String medicationTitle;
                /**
                 * A single entry's score; getTotalScore is read separately and not built from
                 * these here.
                 */
                private int score;
                private String createTime;

                public String getMedicationTitle() {
                    return medicationTitle;
                }

                public int getScore() {
                    return score;
                }

                public String getCreateTime() {
                    return createTime;
                }
            }
        }
    }
}
