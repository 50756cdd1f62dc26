/*
 * Reply of a login: the user and the session token.
 */
package com.belvenia.drugcare.bean.result;

import com.belvenia.drugcare.bean.UserInfo;

/**
 * The profile and the token both sit in data, reached through getData.
 */
public class LoginResult {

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
         * Uses the same UserInfo type as UserInfoResult, so a profile from a login and one from a
         * profile request can be handled by the same code.
         */
        private UserInfo baseData;
        /**
         * The token sits beside baseData, not inside UserInfo, so passing a UserInfo around never
         * carries the token with it.
         */
        private String token;

        public UserInfo getBaseData() {
            return baseData;
        }

        public String getToken() {
            return token;
        }
    }
}
