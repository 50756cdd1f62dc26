/*
 * Reply listing an exam's questions with the right and the user's answers (1-based, 0 unanswered).
 */
package com.belvenia.drugcare.bean.result;

import java.util.List;

/**
 * One exam's questions with their options and answers sit under data.
 */
public class UserExemAnswerListResult {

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

        /**
         * baseData is the list itself, one entry per question, and stays null unless set.
         */
        private List<BaseDataBean> baseData;

        public List<BaseDataBean> getBaseData() {
            return baseData;
        }

        public static class BaseDataBean {

            /**
             * examinationId and userExaminationId are two different ids kept side by side.
             */
            private int examinationId;
            private int userExaminationId;
            /**
             * question is a plain int; nothing here says what it counts or indexes.
             */
            private int question;
            private String title;
            /**
             * The four option texts map to answer numbers 1 to 4: rightAnswer 3 points to answer3.
             */
            private String answer1;
            private String answer2;
            private String answer3;
            private String answer4;
            /**
             * Comparing answer with rightAnswer shows the outcome: answer 2 against rightAnswer 3
             * marks answer2 as chosen and answer3 as right, while answer 0 means no option was
             * picked.
             */
            private int rightAnswer;
            private int answer;
            /**
             * explation is a plain String and stays null unless set.
             */
            private String explation;

            public int getExaminationId() {
                return examinationId;
            }

            public int getUserExaminationId() {
                return userExaminationId;
            }

            public int getQuestion() {
                return question;
            }

            public String getTitle() {
                return title;
            }

            public String getAnswer1() {
                return answer1;
            }

            public String getAnswer2() {
                return answer2;
            }

            public String getAnswer3() {
                return answer3;
            }

            public String getAnswer4() {
                return answer4;
            }

            public int getRightAnswer() {
                return rightAnswer;
            }

            public int getAnswer() {
                return answer;
            }

            public String getExplation() {
                return explation;
            }
        }
    }
}
