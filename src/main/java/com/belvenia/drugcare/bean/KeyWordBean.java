/*
 * One search suggestion.
 */
package com.belvenia.drugcare.bean;

/**
 * Holds just the suggestion text and offers no setter.
 */
public class KeyWordBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
