/*
 * Lists the user's questions with load-more paging, filling each row's question, name, description
 * and time texts from a question-list result item. The delete control is registered as a child
 * click view, so taps on it go to the child-click listener the owner sets.
 */
package com.belvenia.drugcare.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.bean.result.MyQuestionListResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyQuestionListAdapter extends BaseQuickAdapter implements LoadMoreModule {


    public MyQuestionListAdapter(List data) {
        super(R.layout.layout_item_my_question, data);
        addChildClickViewIds(R.id.tv_delete);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Object item) {
        // Every item must be this ListBean type, or the cast throws.
        MyQuestionListResult.DataBean.BaseDataBean.ListBean bean = (MyQuestionListResult.DataBean.BaseDataBean.ListBean) item;

        String title = bean.getTitle();
        helper.setText(R.id.tv_question, title);//问题
        helper.setText(R.id.tv_name, bean.getUserName());//名字
        helper.setText(R.id.tv_desc, bean.getDesc());//描述
        helper.setText(R.id.tv_date, bean.getCreateTime());//时间

    }
}
