/*
 * Binds a list of image strings to a square image layout, loading each string into the row's
 * ImageView with Glide.
 */
package com.belvenia.drugcare.view.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvenia.drugcare.R;

import java.util.List;

/**
 * 正方形图片
 */
public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageAdapter(@Nullable List<String> data) {
        super(R.layout.layout_square_image, data);
    }

    /**
     * 正方形图片
     */
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String mainImg) {
        // The string goes to Glide unchanged, so it can be anything Glide's load(String) accepts,
        // such as a URL or a file path.
        ImageView imageView = baseViewHolder.getView(R.id.imgv);
        Glide.with(getContext()).load(mainImg).into(imageView);
    }
}
