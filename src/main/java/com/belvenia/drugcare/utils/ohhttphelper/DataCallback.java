/*
 * Adapts the HTTP library's string callback into a typed one. The reply is parsed as JSON; when
 * its code is 0, the object under data is converted by Gson into the constructor's class and
 * passed to onResponse(T). Any other code shows the reply's message and calls onFail, except 100,
 * which clears the current user and opens the login screen instead. Network and parsing failures
 * also end in onFail, while cancelled calls end silently.
 */
package com.belvenia.drugcare.utils.ohhttphelper;

import android.content.Intent;
import android.text.TextUtils;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.App;
import com.belvenia.drugcare.utils.GlobalUtils;
import com.belvenia.drugcare.view.activity.LoginActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public abstract class DataCallback<T> extends StringCallback {
    Class<T> mclass;
    Gson gson;
    /**
     * When false, every toast from this class is suppressed, but onFail still runs.
     */
    boolean isToast = true;

    public DataCallback(Class<T> tClass) {
        mclass = tClass;
        gson = new Gson();
    }

    public DataCallback(Class<T> tClass, boolean isToast) {
        mclass = tClass;
        gson = new Gson();
        this.isToast = isToast;
    }


    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        // Cancellation is recognised only by the exception message, ignoring case; such a call
        // gets neither a toast nor onFail.
        if (("Canceled").equalsIgnoreCase(e.getMessage())) {
            return;
        }
        onFail(-1, "请求操作失败");
        showToast("请求操作失败");
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            if (code == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                // If the data key is missing, data is null and toString throws, so the catch below
                // reports it through onFail with code -1.
                onResponse(gson.fromJson(data.toString(), mclass));
            } else {
                String msg = jsonObject.optString("msg");
                if (TextUtils.isEmpty(msg)) {
                    msg = "请求操作失败";
                }
                showToast(msg);
                // Code 100 bypasses onFail, so the subclass is not told of this failure.
                if (code == 100) {
                    Api.ins().setUser(null);
                    Intent intent = new Intent(App.getAppContext(), LoginActivity.class);
                    // NEW_TASK is required because the application context, not an activity,
                    // starts the login screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getAppContext().startActivity(intent);
                } else
                    onFail(code, msg);
            }
        } catch (Exception e) {
            // Exceptions thrown by the subclass's onResponse also land here and become onFail(-1,
            // ...).
            if (("Canceled").equalsIgnoreCase(e.getMessage())) {
                return;
            }
            e.printStackTrace();
            if (isToast) {
                showToast(e.getMessage());
            }
            onFail(-1, "返回数据异常");
        }
    }

    private void showToast(String msg) {
        if (!isToast) {
            return;
        }
        GlobalUtils.toast(msg);
    }

    public abstract void onFail(int code, String errorMsg);

    public abstract void onResponse(T t);


}
