/*
 * One drug in the search results.
 */
package com.belvenia.drugcare.bean;

/**
 * Read-only: the class has getters and no setters.
 */
public class DrugBean {

    /**
     * id identifies the drug; title and mainImg are plain Strings with no format checked here.
     */
    private int id;
    private String title;
    private String mainImg;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMainImg() {
        return mainImg;
    }
}
