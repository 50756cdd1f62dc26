/*
 * Mirrors the JSON reply of an exam-list request: a status code and message wrap a data object,
 * which holds the exam ids and the list of questions. Each question carries its title, four option
 * texts, the correct option number, an explanation and status fields. The class only stores
 * values; a JSON mapper or a caller fills it through the setters. Nothing here checks the code, so
 * callers decide whether data is present before reading it.
 */
package com.belvenia.drugcare.bean.result;

import java.util.List;

public class ExamListResult {

    /**
     * The callbacks in this program treat code 0 as success and code 100 as a lost login that
     * sends the user to the login screen.
     */
    private int code;
    /**
     * Named msg, which matches the key that TCallback and ResultCallback read for error text.
     */
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the data key; baseData stays null until something sets it, so check it before
     * iterating.
     */
    public static class DataBean {

        /**
         * examinationId and userExaminationId share names and types with TestBean's fields.
         */
        private int examinationId;
        private int userExaminationId;
        private List<BaseDataBean> baseData;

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

        public List<BaseDataBean> getBaseData() {
            return baseData;
        }

        public void setBaseData(List<BaseDataBean> baseData) {
            this.baseData = baseData;
        }

        /**
         * One question row: answer1 to answer4 are the option texts, answer picks among them, and
         * explation holds the explanation text under that field name.
         */
        public static class BaseDataBean {

            private int id;
            private int examinationId;
            private String title;
            private int question;
            private String answer1;
            private String answer2;
            private String answer3;
            private String answer4;
            private int answer;                 //正确答案
            private String explation;
            /**
             * status and version are plain ints, and nothing in this class restricts their values.
             */
            private int status;
            private int version;
            /**
             * createTime and updateTime are typed Object, so any JSON value is kept in a generic
             * form; callers must check the runtime type before using it.
             */
            private Object createTime;
            private Object updateTime;

            public int getQuestion() {
                return question;
            }

            public void setQuestion(int question) {
                this.question = question;
            }

            public String getAnswer3() {
                return answer3;
            }

            public void setAnswer3(String answer3) {
                this.answer3 = answer3;
            }

            public String getAnswer2() {
                return answer2;
            }

            public void setAnswer2(String answer2) {
                this.answer2 = answer2;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public String getAnswer4() {
                return answer4;
            }

            public void setAnswer4(String answer4) {
                this.answer4 = answer4;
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

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public String getAnswer1() {
                return answer1;
            }

            public void setAnswer1(String answer1) {
                this.answer1 = answer1;
            }

            public int getAnswer() {
                return answer;
            }

            public void setAnswer(int answer) {
                this.answer = answer;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public String getExplation() {
                return explation;
            }

            public void setExplation(String explation) {
                this.explation = explation;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
