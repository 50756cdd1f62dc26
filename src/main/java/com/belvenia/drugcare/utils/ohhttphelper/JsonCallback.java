/*
 * Parses the reply into a JSONObject and hands it to onSuccess without checking any code field.
 * Network errors and unparsable text go to onFail with code -1, and network errors also always
 * show a toast.
 */
package com.belvenia.drugcare.utils.ohhttphelper;

import com.belvenia.drugcare.utils.GlobalUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback extends StringCallback {

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        GlobalUtils.toast("请求失败");
        onFail(-1, "请求失败");
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject object = new JSONObject(response);
            onSuccess(object);
        } catch (JSONException e) {
            e.printStackTrace();
            onFail(-1, "json格式化失败");
        }
    }


    public abstract void onSuccess(JSONObject object);

    public abstract void onFail(int typeCode, String errorMsg);
}
