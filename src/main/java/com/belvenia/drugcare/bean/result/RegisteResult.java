/*
 * Reply of a registration.
 */
package com.belvenia.drugcare.bean.result;

/**
 * Carries only code and msg, so success can be judged only from code.
 */
public class RegisteResult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
