/*
 * Image sources and cropping: album pick through Matisse (result code 11), camera capture into
 * imageUri (result code 1), then a square or circular UCrop into the cache dir.
 */
package com.belvenia.drugcare.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;

public class UCropUtil {

    /**
     * Where the last camera capture was asked to write; read back when result code 1 arrives.
     */
    public static Uri imageUri;

    public static void openAlbum(Activity activity, int count) {
        Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(count).forResult(11);
    }

    public static void handlepicture(Activity activity) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        imageUri = FileProvider.getUriForFile(activity, "com.belvenia.drugcare.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 1);
    }

    public static void startUCrop(Activity activity, Uri source) {
        crop(activity, source).start(activity);
    }

    public static void startUCropCircle(Activity activity, Uri source) {
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(true);
        crop(activity, source).withOptions(options).start(activity);
    }

    private static UCrop crop(Activity activity, Uri source) {
        Uri target = Uri.fromFile(new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        return UCrop.of(source, target).withAspectRatio(1, 1);
    }
}
