/*
 * Reply listing one page of the user's own questions.
 */
package com.belvenia.drugcare.bean.result;

import java.util.List;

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

        public static class BaseDataBean {

            private int pageNumber;
            private int pageSize;
            private int totalPage;
            private int totalRow;
            private boolean firstPage;
            private boolean lastPage;
            private List<ListBean> list;

            public int getPageNumber() {
                return pageNumber;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public int getTotalRow() {
                return totalRow;
            }

            public boolean isFirstPage() {
                return firstPage;
            }

            public boolean isLastPage() {
                return lastPage;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private int id;
                private String title;
                private String userName;
                private String desc;
                private String createTime;
                private int replyStatus;
                private int targetId;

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
