/*
 * Reply with the total score and one page of score entries.
 */
package com.belvenia.drugcare.bean.result;

import java.util.List;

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

        private int totalScore;
        private BaseDataBean baseData;

        public int getTotalScore() {
            return totalScore;
        }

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

                private String medicationTitle;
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
