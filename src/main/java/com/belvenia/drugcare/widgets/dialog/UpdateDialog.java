/*
 * Shows a non-cancelable progress dialog, 80% of the screen wide, while an APK downloads into the
 * download folder on external storage, then passes the saved file to SystemUtil.installApk. Both
 * constructors run init(), which sets up the views and window. downLoad starts the request; its
 * callbacks update the bar and the size text, and dismiss the dialog on both error and success.
 */
package com.belvenia.drugcare.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.utils.SystemUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class UpdateDialog extends Dialog {

    TextView tvTitle;
    TextView tvProgress;
    ProgressBar progressBar;

    OkHttpUtils ok = null;

    public UpdateDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_update);
        tvTitle = findViewById(R.id.tv_title);
        tvProgress = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progress_bar);
        // A scale of 0 to 1000 gives the fractional progress from the callback a resolution of one
        // tenth of a percent.
        progressBar.setMax(1000);
        progressBar.setProgress(0);
        // Neither Back nor outside taps close it; only the download callbacks dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
    }

    public void downLoad(String url) {
        File sdCardFile = new File(Environment.getExternalStorageDirectory(), "download");
        // The file name is the text after the last slash, so a/b/app.apk saves as app.apk. A URL
        // with no slash keeps the whole string, because lastIndexOf returns -1 and -1 + 1 is 0.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        ok = httpsUtils();
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new FileCallBack(sdCardFile.getAbsolutePath(), fileName) {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress runs from 0 to 1. For example, 0.25 of 10485760 bytes sets the
                        // bar to 250 and the text to 2.5M/10.0M.
                        progressBar.setProgress((int) (1000 * progress));
                        float totalMb = total / 1024f / 1024f;
                        tvProgress.setText(String.format("%.1fM/%.1fM", totalMb * progress, totalMb));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // On failure the dialog closes and a toast reports it; nothing retries.
                        dismiss();
                        Toast.makeText(getContext(), "下载安装包失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // The dialog closes before the installer starts with the saved file's
                        // path.
                        dismiss();
                        SystemUtil.installApk(getContext(), response.getPath());
                    }
                });
    }

    /**
     * Wraps a new OkHttpClient with 15-second connect and read timeouts and cookies kept in a
     * PersistentCookieStore.
     */
    private OkHttpUtils httpsUtils(){
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getContext()));
        OkHttpClient okHttpClient =  new OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .build();
        return new OkHttpUtils(okHttpClient);
    }
}
