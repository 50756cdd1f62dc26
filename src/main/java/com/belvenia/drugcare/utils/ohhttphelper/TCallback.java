/*
 * Follows the same flow as DataCallback, except that on code 0 the whole reply, not just its data
 * object, is converted by Gson into the given class. T must therefore mirror the full envelope of
 * code, msg and data. Error text is read from msg, and toasts go straight through Toast with the
 * application context. On code 100, the login screen also clears the existing task.
 */
package com.belvenia.drugcare.utils.ohhttphelper;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.App;
import com.belvenia.drugcare.view.activity.LoginActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public abstract class TCallback<T> extends StringCallback {
    Class<T> mclass;
    Gson gson;
    /**
     * When false, toasts are suppressed, but onFail and the login redirect still happen.
     */
    boolean isToast = true;

    public TCallback(Class<T> tClass) {
        mclass = tClass;
        gson = new Gson();
    }

    public TCallback(Class<T> tClass, boolean isToast) {
        mclass = tClass;
        gson = new Gson();
        this.isToast = isToast;
    }


    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        // A cancelled call is matched by its message, ignoring case, and ends with neither onFail
        // nor a toast.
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
                // Example: with ExamListResult as the class, the code, msg and data keys of the
                // reply fill the fields of the same names.
                onResponse(gson.fromJson(response, mclass));
            } else {
                String msg = jsonObject.optString("msg");
                if (TextUtils.isEmpty(msg)) {
                    msg = "请求操作失败";
                }
                showToast(msg);
                if (code == 100) {
                    Api.ins().setUser(null);
                    Intent intent = new Intent(App.getAppContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Used together with NEW_TASK, this clears the task's existing activities, so
                    // pressing back from login cannot return to earlier screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    App.getAppContext().startActivity(intent);
                } else
                    onFail(code, msg);
            }
        } catch (Exception e) {
            // Covers both parse errors and exceptions thrown by the subclass's onResponse.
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
        // Uses the application context, so the toast does not depend on any activity still being
        // alive.
        Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public abstract void onFail(int code, String errorMsg);

    public abstract void onResponse(T t);


}
