/*
 * Serializable model for one question as the user sees it: its ids, the title, analysis text,
 * option texts, the correct option and the option the user chose.
 */
package com.belvenia.drugcare.bean;

import java.io.Serializable;

public class TestBean implements Serializable {

    private int examinationId;
    private int userExaminationId;
    private int question;
    private String title;
    private String analysis;
    private int rightItem;
    /**
     * Defaults to -1 rather than 0, so a fresh instance records no choice distinct from choosing
     * option 0.
     */
    private int myItem = -1;
    /**
     * Holds option texts in display order; the getter returns this same array, so a caller's
     * changes to it show up here.
     */
    private String[] items;

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getMyItem() {
        return myItem;
    }

    public void setMyItem(int myItem) {
        this.myItem = myItem;
    }

    public int getRightItem() {
        return rightItem;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getExaminationId() {
        return examinationId;
    }

    public void setExaminationId(int examinationId) {
        this.examinationId = examinationId;
    }

    public int getUserExaminationId() {
        return userExaminationId;
    }

    public void setUserExaminationId(int userExaminationId) {
        this.userExaminationId = userExaminationId;
    }

    public int getQuestion() {
        return question;
    }

    public void setQuestion(int question) {
        this.question = question;
    }

    public void setRightItem(int rightItem) {
        this.rightItem = rightItem;
    }
}
