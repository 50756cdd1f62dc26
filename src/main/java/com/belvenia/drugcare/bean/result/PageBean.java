/*
 * One page of a paged reply: its number, the totals, whether it is the first or last, and its rows.
 */
package com.belvenia.drugcare.bean.result;

import java.util.List;

public class PageBean<T> {

    private int pageNumber;
    private int totalPage;
    private int totalRow;
    private boolean firstPage;
    private boolean lastPage;
    private List<T> list;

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

    public List<T> getList() {
        return list;
    }
}
