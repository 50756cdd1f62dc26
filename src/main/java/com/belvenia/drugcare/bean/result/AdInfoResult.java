/*
 * Reply of the ad request; data is the ad itself.
 */
package com.belvenia.drugcare.bean.result;

import com.belvenia.drugcare.bean.AdInfoBean;

public class AdInfoResult {

    private int code;
    private String msg;
    private AdInfoBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AdInfoBean getData() {
        return data;
    }
}
