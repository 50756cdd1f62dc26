/*
 * Starts the application's shared state: installs multidex, sets up the shared OkHttp client used
 * by every request built through OkHttpUtils, keeps a static application context, and initializes
 * the cache and global utilities.
 */
package com.belvenia.drugcare;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.belvenia.drugcare.utils.ACacheUtil;
import com.belvenia.drugcare.utils.GlobalUtils;
import com.belvenia.drugcare.utils.OkHttpLoger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class App extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        initHttp();
        appContext = this;
        ACacheUtil.initialize(this);

        GlobalUtils.init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the extra dex files are installed before onCreate.
        MultiDex.install(this);
    }

    private void initHttp() {
        // Persistent cookies let a server session survive app restarts, and the 15-second timeouts
        // apply to every request.
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new OkHttpLoger("http", true))
                .connectTimeout(15_000L, TimeUnit.MILLISECONDS)
                .readTimeout(15_000L, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    public static Context getAppContext() {
        // Returns null if called before onCreate has run.
        return appContext;
    }
}
