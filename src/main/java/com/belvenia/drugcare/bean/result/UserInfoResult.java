/*
 * Reply with the user profile.
 */
package com.belvenia.drugcare.bean.result;

import com.belvenia.drugcare.bean.UserInfo;

/**
 * The profile sits two levels down, under data and then baseData, so callers read it as
 * getData().getBaseData(); the inner DataBean only wraps it.
 */
public class UserInfoResult {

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

        private UserInfo baseData;

        public UserInfo getBaseData() {
            return baseData;
        }
    }
}
