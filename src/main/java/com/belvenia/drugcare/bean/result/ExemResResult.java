/*
 * Reply with the result of one exam.
 */
package com.belvenia.drugcare.bean.result;

/**
 * One exam's result sits at data.baseData as a single object with names, counts and score.
 */
public class ExemResResult {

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

            /**
             * medicationTitle and sourceName arrive as ready names; the reply carries no drug or
             * source ids.
             */
            private String medicationTitle;
            private String createTime;
            private String sourceName;
            /**
             * result is a plain int with no named values defined here.
             */
            private int result;
            /**
             * answerCount, rightCount and wrongCount are separate numbers; nothing here derives
             * one from the others or checks that, say, 7 right plus 3 wrong equals 10 answered.
             */
            private int answerCount;
            private int rightCount;
            private int wrongCount;
            /**
             * score is delivered on its own and is not computed from the counts here.
             */
            private int score;

            public String getMedicationTitle() {
                return medicationTitle;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getSourceName() {
                return sourceName;
            }

            public int getResult() {
                return result;
            }

            public int getAnswerCount() {
                return answerCount;
            }

            public int getRightCount() {
                return rightCount;
            }

            public int getWrongCount() {
                return wrongCount;
            }

            public int getScore() {
                return score;
            }
        }
    }
}
