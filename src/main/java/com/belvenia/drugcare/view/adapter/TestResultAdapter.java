/*
 * Shows exam-history rows with three texts: the date with a trailing comma, a total-question line
 * and a right/wrong line. The numbers are coloured in the primary colour with ForegroundColorSpan.
 * Span ranges come from the fixed characters in each format string plus the digit length of each
 * number, so any change to the text needs matching offset changes.
 */
package com.belvenia.drugcare.view.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.bean.result.UserExamListResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TestResultAdapter extends BaseQuickAdapter implements LoadMoreModule {


    public TestResultAdapter(List data) {
        super(R.layout.layout_item_test_result, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Object item) {
        UserExamListResult.DataBean.BaseDataBean.ListBean bean = (UserExamListResult.DataBean.BaseDataBean.ListBean) item;
        helper.setText(R.id.tv_date, bean.getCreateTime() + "，");
        TextView tv_count = helper.getView(R.id.tv_count);
        TextView tv_desc = helper.getView(R.id.tv_desc);
        // The count is formatted on its own only to get its digit length. In 共%d道题 the number
        // starts at index 1, after 共, so 12 gives 共12道题 with a span from 1 to 3.
        String answerCount = String.format("%d", bean.getAnswerCount());
        SpannableString spanString1 = new SpannableString(String.format("共%d道题", bean.getAnswerCount()));
        ForegroundColorSpan span1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary));
        // highlight the number of questions
        spanString1.setSpan(span1, 1, 1 + answerCount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_count.setText(spanString1);
        String rightCount = String.format("%d", bean.getRightCount());
        String wrongCount = String.format("%d", bean.getWrongCount());
        // 做对 takes 2 characters, then the right count, then 题，做错 takes 4. For right 7 and wrong 13
        // the text is 做对7题，做错13道, so wrongStart is 2+1+4=7 and the span covers 7 to 9.
        int wrongStart = 2 + rightCount.length() + 4;
        SpannableString spanString2 = new SpannableString(String.format("做对%d题，做错%d道", bean.getRightCount(), bean.getWrongCount()));
        // Two span objects are needed because setting a span object that is already attached moves
        // it rather than adding a second one.
        ForegroundColorSpan span21 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary));
        ForegroundColorSpan span22 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary));
        // highlight the right and wrong counts
        spanString2.setSpan(span21, 2, 2 + rightCount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString2.setSpan(span22, wrongStart, wrongStart + wrongCount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_desc.setText(spanString2);

    }
}
