/*
 * Full-screen dialog showing one image loaded by Glide; a tap anywhere closes it.
 */
package com.belvenia.drugcare.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Built only through showImage, because the constructor is private, so each call makes and shows a
 * new dialog.
 */
public class ImageDialog extends Dialog {

    private ImageDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public static void showImage(Context context, String url) {
        ImageDialog dialog = new ImageDialog(context);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The view fills the dialog, so a tap on the image or its black margins dismisses it.
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        // Glide loads asynchronously, so the dialog shows a black view until the image arrives.
        Glide.with(context).load(url).into(imageView);
        dialog.show();
    }
}
