/*
 * Handles replies where only success or failure matters. Code 0 calls onSuccess with no payload.
 * Other codes toast the reply's msg text (or the constructor's fallback) and call onFail, and code
 * 100 clears the user and opens login instead of calling onFail. Unlike the typed callbacks, a
 * cancelled call is not filtered out and reaches onFail as an ordinary error.
 */
package com.belvenia.drugcare.utils.ohhttphelper;

import android.content.Intent;
import android.text.TextUtils;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.App;
import com.belvenia.drugcare.utils.GlobalUtils;
import com.belvenia.drugcare.view.activity.LoginActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public abstract class ResultCallback extends StringCallback {

    /**
     * Fallback text used only when the reply's msg is empty; the String constructor replaces it.
     */
    private String msg = "操作失败";
    /**
     * Only the toasts depend on this flag; onFail is called either way.
     */
    private boolean isShowToast = true;

    public ResultCallback(String errorMsg) {
        msg = errorMsg;
    }

    public ResultCallback(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }


    public ResultCallback() {
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject object = new JSONObject(response);
            int code = object.optInt("code");
            String message = object.optString("msg");
            if (code == 0) {
                onSuccess();
            } else {
                // Example: a reply with code 3 and an empty msg gives onFail(3, fallback text),
                // and a reply with msg filled in passes that text instead.
                message = TextUtils.isEmpty(message) ? msg : message;
                if (isShowToast)
                    GlobalUtils.toast(message);
                if (code == 100) {
                    Api.ins().setUser(null);
                    Intent intent = new Intent(App.getAppContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getAppContext().startActivity(intent);
                } else
                    onFail(code, message);
            }
        } catch (Exception e) {
            // Exceptions thrown inside the subclass's onSuccess or onFail also land here and lead
            // to onFail(-1, ...).
            e.printStackTrace();
            if (isShowToast)
                GlobalUtils.toast("返回数据异常");
            onFail(-1, "返回数据异常");

        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        if (isShowToast)
            GlobalUtils.toast("请求操作失败");
        onFail(-1, "请求操作失败");
    }

    public abstract void onSuccess();

    public abstract void onFail(int code, String errorMsg);
}
