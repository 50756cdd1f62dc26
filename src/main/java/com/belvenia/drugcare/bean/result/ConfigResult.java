/*
 * Reply holding one config text (agreement, privacy, about, phone, exam methods).
 */
package com.belvenia.drugcare.bean.result;

/**
 * Unlike the list replies, baseData here is a single object, and the text sits one level further
 * down in content.
 */
public class ConfigResult {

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
             * The whole text is one String; nothing here parses or limits it, and it stays null
             * unless set.
             */
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
