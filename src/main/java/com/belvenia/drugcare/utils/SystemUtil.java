/*
 * Hands a downloaded APK to the system installer through the app's FileProvider.
 */
package com.belvenia.drugcare.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class SystemUtil {

    /**
     * getUriForFile throws IllegalArgumentException when path lies outside the roots this
     * FileProvider authority is configured for. NEW_TASK lets a non-activity context start the
     * installer, and the read grant lets the installer open the content URI.
     */
    public static void installApk(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, "com.belvenia.drugcare.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
