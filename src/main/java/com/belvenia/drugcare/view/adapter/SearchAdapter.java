/*
 * Lists drug search results with load-more paging. Each row gets the DrugBean's title and has its
 * main image loaded into the row's ImageView with Glide.
 */
package com.belvenia.drugcare.view.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.bean.DrugBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 搜索结果列表
 */
public class SearchAdapter extends BaseQuickAdapter implements LoadMoreModule {


    public SearchAdapter(List data) {
        super(R.layout.layout_item_search, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Object item) {

        // Every item must be a DrugBean, or this cast throws ClassCastException.
        DrugBean bean = (DrugBean) item;
        helper.setText(R.id.tv_title, bean.getTitle());
        ImageView imgv = helper.getView(R.id.imgv);
        Glide.with(getContext()).load(bean.getMainImg()).into(imgv);
    }
}
