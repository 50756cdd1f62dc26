/*
 * Small stand-in for okhttputils' FileCallBack, written for this app: streams the body into the
 * given file and reports progress on the main thread.
 */
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, destFileName);
        byte[] buf = new byte[8192];
        long sum = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                // Progress is posted only when the length is known; okhttputils posts it after
                // every chunk regardless.
                if (total > 0) {
                    final float progress = sum * 1f / total;
                    main.post(() -> inProgress(progress, total, id));
                }
            }
        }
        return file;
    }
}
