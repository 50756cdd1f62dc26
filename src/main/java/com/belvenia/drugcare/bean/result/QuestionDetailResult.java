/*
 * Reply of a question with its reply; image addresses come comma-separated.
 */
package com.belvenia.drugcare.bean.result;

import java.util.ArrayList;
import java.util.List;

/**
 * The question and its answer come together as one object at data.baseData, with both image sets
 * kept raw and split only on request.
 */
public class QuestionDetailResult {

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

            private String title;
            private String desc;
            /**
             * targetId is a plain int; nothing here says which record it points to.
             */
            private int targetId;
            /**
             * replyStatus is a plain int with no named values defined here.
             */
            private int replyStatus;
            private String createTime;
            private String userName;
            private String userPortrait;
            /**
             * answer stays null unless set, so a screen must handle a question with no answer
             * text.
             */
            private String answer;
            /**
             * Both image fields are raw comma-joined Strings; only the list methods below split
             * them.
             */
            private String questionImgUrls;
            private String answerImgUrls;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public int getTargetId() {
                return targetId;
            }

            public int getReplyStatus() {
                return replyStatus;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserPortrait() {
                return userPortrait;
            }

            public String getAnswer() {
                return answer;
            }

            /**
             * Each call builds a fresh list, so changes to it do not touch the stored String.
             */
            public List<String> questionImgUrlList() {
                return split(questionImgUrls);
            }

            public List<String> answerImgUrlList() {
                return split(answerImgUrls);
            }

            /**
             * Shared by both list methods so question and answer images are split by the same
             * rule.
             */
            private static List<String> split(String urls) {
                List<String> list = new ArrayList<>();
                // A null field gives an empty list rather than a NullPointerException from split.
                if (urls == null) return list;
                // For " x.png,,y.png" split gives " x.png", "" and "y.png"; the empty piece is
                // skipped and the kept ones are trimmed, giving [x.png, y.png].
                for (String url : urls.split(",")) {
                    if (!url.trim().isEmpty()) list.add(url.trim());
                }
                return list;
            }
        }
    }
}
