/*
 * Reply listing one page of past exams on a drug from one source.
 */
package com.belvenia.drugcare.bean.result;

/**
 * Rows sit at data.baseData.list, with paging fields from PageBean.
 */
public class UserExamListResult {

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
         * medicationTitle and sourceName sit on DataBean, once for the whole page, because every
         * row is for the same drug and source.
         */
        private String medicationTitle;
        private String sourceName;
        private BaseDataBean baseData;

        public String getMedicationTitle() {
            return medicationTitle;
        }

        public String getSourceName() {
            return sourceName;
        }

        public BaseDataBean getBaseData() {
            return baseData;
        }

        /**
         * ListBean is nested in BaseDataBean and named in its own extends clause, so each row is a
         * BaseDataBean.ListBean.
         */
        public static class BaseDataBean extends PageBean<BaseDataBean.ListBean> {

            public static class ListBean {

                /**
                 * id identifies one past exam.
                 */
                private int id;
                private String createTime;
                /**
                 * Rows hold counts only, no score or result; a row of 10 answered, 8 right and 2
                 * wrong is shown as given, and nothing here checks that the numbers add up.
                 */
                private int answerCount;
                private int rightCount;
                private int wrongCount;

                public int getId() {
                    return id;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getAnswerCount() {
                    return answerCount;
                }

                public int getRightCount() {
                    return rightCount;
                }

                public int getWrongCount() {
                    return wrongCount;
                }

            }
        }
    }
}
