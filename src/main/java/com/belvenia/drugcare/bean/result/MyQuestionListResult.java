/*
 * Reply listing one page of the user's own questions.
 */
package com.belvenia.drugcare.bean.result;

/**
 * Rows sit at data.baseData.list, with paging fields from PageBean.
 */
public class MyQuestionListResult {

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
         * ListBean is nested in BaseDataBean and named in its own extends clause, so each row is a
         * BaseDataBean.ListBean rather than the shared QuestionBean.
         */
        public static class BaseDataBean extends PageBean<BaseDataBean.ListBean> {

            public static class ListBean {

                /**
                 * These rows carry no replyStatus and no userId, unlike QuestionBean, so a list of
                 * them cannot show from the row alone whether a question has been answered.
                 */
                private int id;
                private String title;
                private String userName;
                private String desc;
                /**
                 * createTime stays a String; any ordering or formatting happens where it is read.
                 */
                private String createTime;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getUserName() {
                    return userName;
                }

                public String getDesc() {
                    return desc;
                }

                public String getCreateTime() {
                    return createTime;
                }
            }
        }
    }
}
