/*
 * OkHttp interceptor that logs each request's method and url and the reply's code, plus the start
 * of the reply body when showResponse is set.
 */
package com.belvenia.drugcare.utils;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpLoger implements Interceptor {

    private final String tag;
    private final boolean showResponse;

    public OkHttpLoger(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        if (showResponse) {
            // peekBody copies at most 8 KB, so the body stays readable for the caller and a large
            // download is not pulled into memory.
            Log.d(tag, response.code() + " " + request.url() + " " + response.peekBody(8192).string());
        } else {
            Log.d(tag, response.code() + " " + request.url());
        }
        return response;
    }
}
