/*
 * Lists score records with load-more paging. Each row shows the medication title, the score with
 * the 分 suffix, and the creation time.
 */
package com.belvenia.drugcare.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.bean.result.MyScoreResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 我的积分
 */
public class MyScoreAdapter extends BaseQuickAdapter implements LoadMoreModule {


    public MyScoreAdapter(List data) {
        super(R.layout.layout_item_my_score, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Object item) {
        MyScoreResult.DataBean.BaseDataBean.ListBean bean = (MyScoreResult.DataBean.BaseDataBean.ListBean) item;
        helper.setText(R.id.tv_title, bean.getMedicationTitle());//标题
        // String concatenation appends the suffix to whatever getScore returns, so a score of 5
        // shows as "5分".
        helper.setText(R.id.tv_score, bean.getScore() + "分");//分数
        helper.setText(R.id.tv_date, bean.getCreateTime());//日期
    }
}
