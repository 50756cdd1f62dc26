/*
 * Small stand-in for okhttputils' RequestCall, written for this app: enqueues the built request on
 * the shared client and delivers the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, call.isCanceled() ? new IOException("Canceled") : e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        fail(call, new IOException("Canceled"));
                    } else if (!response.isSuccessful()) {
                        fail(call, new IOException("request failed, response code is " + response.code()));
                    } else {
                        // This stub always hands callbacks the id 0, whereas okhttputils passes
                        // the id set on the request builder; it also never calls the callback's
                        // onBefore or onAfter.
                        final T result = callback.parseNetworkResponse(response, 0);
                        MAIN.post(() -> callback.onResponse(result, 0));
                    }
                } catch (Exception e) {
                    fail(call, e);
                } finally {
                    response.close();
                }
            }

            private void fail(Call call, Exception e) {
                MAIN.post(() -> callback.onError(call, e, 0));
            }
        });
    }
}
