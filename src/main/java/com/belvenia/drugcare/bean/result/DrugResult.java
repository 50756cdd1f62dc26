/*
 * Reply of a drug search, one page of drugs.
 */
package com.belvenia.drugcare.bean.result;

import com.belvenia.drugcare.bean.DrugBean;
import java.util.List;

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

        public static class BaseDataBean {

            private int pageNumber;
            private int pageSize;
            private int totalPage;
            private int totalRow;
            private boolean firstPage;
            private boolean lastPage;
            private List<DrugBean> list;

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

            public List<DrugBean> getList() {
                return list;
            }
        }
    }
}
