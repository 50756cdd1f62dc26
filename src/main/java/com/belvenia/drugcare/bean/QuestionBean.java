/*
 * One question in the Q&A lists.
 */
package com.belvenia.drugcare.bean;

/**
 * Read-only, with getters and no setters.
 */
public class QuestionBean {

    private int id;
    /**
     * userId and userName describe the user tied to the question, while id identifies the question
     * itself.
     */
    private int userId;
    private String userName;
    private String title;
    private String desc;
    /**
     * createTime stays a String, so any parsing or formatting happens wherever it is read.
     */
    private String createTime;
    /**
     * replyStatus is a plain int with no named values defined here.
     */
    private int replyStatus;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getReplyStatus() {
        return replyStatus;
    }
}
