/*
 * Lists questions with their title, asker, description and a prefixed ask time, plus a
 * reply-status label. The delete control is registered for child clicks. It is shown only when a
 * user is logged in and that user's id equals the question's user id. A reply status of 1 shows a
 * blue 已回复 label, and any other value shows a red 待回复 label.
 */
package com.belvenia.drugcare.view.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.bean.QuestionBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QAListAdapter extends BaseQuickAdapter implements LoadMoreModule {


    public QAListAdapter(List data) {
        super(R.layout.layout_item_qa, data);
        addChildClickViewIds(R.id.tv_delete);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Object item) {
        QuestionBean bean = (QuestionBean) item;
        TextView tv = helper.getView(R.id.tv_status);
        helper.setText(R.id.tv_question, bean.getTitle());
        helper.setText(R.id.tv_name, bean.getUserName());
        helper.setText(R.id.tv_desc, bean.getDesc());
        helper.setText(R.id.tv_date, "提问时间：" + bean.getCreateTime());
        // isLogin is checked first, so getUser is reached only when someone is logged in.
        if (Api.ins().isLogin() && Api.ins().getUser().getId() == bean.getUserId()) {
            //可删除 相同的人才能删除
            helper.setVisible(R.id.tv_delete, true);
        } else {
            //不可删除
            helper.setVisible(R.id.tv_delete, false);
        }
        if (bean.getReplyStatus() == 1) {
            tv.setText("已回复");
            tv.setTextColor(Color.parseColor("#0A8EFF"));
        } else {
            tv.setText("待回复");
            tv.setTextColor(Color.parseColor("#FF0000"));
        }
    }
}
