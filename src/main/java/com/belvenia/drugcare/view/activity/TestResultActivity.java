/*
 * Lists a user's past exam attempts for one drug and question source page by page, and opens the
 * result screen for an attempt when it is tapped. init checks the intent extras, sets up the
 * adapter and its load-more hook, then requests page 1. Each response appends its rows to dataList
 * and is kept in result, which the load-more hook uses to ask for the next page. Tapping a row
 * fetches that attempt's answers, turns them into TestBean objects with zero-based option indices
 * and passes them with the attempt id to TestEndActivity.
 */
package com.belvenia.drugcare.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.TestBean;
import com.belvenia.drugcare.bean.result.UserExamListResult;
import com.belvenia.drugcare.bean.result.UserExemAnswerListResult;
import com.belvenia.drugcare.utils.GlobalUtils;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.view.adapter.TestResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class TestResultActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    TestResultAdapter adapter;
    @BindView(R.id.view_empty)
    TextView viewEmpty;
    /**
     * Rows of every loaded page in load order; handed to the adapter and read back by position on
     * item clicks.
     */
    List dataList;
    /**
     * Last page response received, or null before the first one arrives.
     */
    UserExamListResult result;
    /**
     * Row last tapped; only its id is used.
     */
    UserExamListResult.DataBean.BaseDataBean.ListBean clickItem;

    public static void toActivity(Context context, int medicationId, int source, int sourceId, String drugName, String sourceName) {
        Intent intent = new Intent(context, TestResultActivity.class);
        intent.putExtra("medicationId", medicationId);
        intent.putExtra("source", source);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("drugName", drugName);
        intent.putExtra("sourceName", sourceName);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_test_result;
    }

    @Override
    protected void init() {
        int medicationId = getIntent().getIntExtra("medicationId", -1);
        int source = getIntent().getIntExtra("source", -1);
        int sourceId = getIntent().getIntExtra("sourceId", -1);
        String drugName = getIntent().getStringExtra("drugName");
        String sourceName = getIntent().getStringExtra("sourceName");
        // Only medicationId and source are required; a missing sourceId goes to the request as -1.
        if (medicationId == -1 || source == -1) {
            showToast("参数错误");
            finish();
            return;
        }
        // Names from the intent show at once and are replaced by the server's values when a page
        // arrives.
        GlobalUtils.textViewWithThick(tvName, drugName, "考试药品名称：");
        GlobalUtils.textViewWithThick(tvSource, sourceName, "试题来源：");
        dataList = new ArrayList<>();
        adapter = new TestResultAdapter(dataList);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            clickItem = (UserExamListResult.DataBean.BaseDataBean.ListBean) dataList.get(position);
            userExemAnswerList(clickItem.getId());
        });
        // Asks for page 1 while no response has come yet; otherwise asks for the page after the
        // last one received while it is below totalPage. For example after page 2 of 3 it requests
        // page 3, and after page 3 of 3 nothing.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (result == null) {
                exemList(medicationId, source, sourceId, 1);
            } else if (result.getData().getBaseData().getPageNumber() < result.getData().getBaseData().getTotalPage()) {
                exemList(medicationId, source, sourceId, result.getData().getBaseData().getPageNumber() + 1);
            }
        });
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        exemList(medicationId, source, sourceId, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void exemList(int medicationId, int source, int sourceId, int pageIndex) {
        showPb();
        Api.ins().userTestResultList(medicationId, source, sourceId, pageIndex)
                .execute(new TCallback<UserExamListResult>(UserExamListResult.class) {
                    @Override
                    public void onResponse(UserExamListResult result) {
                        hidePb();
                        TestResultActivity.this.result = result;
                        GlobalUtils.textViewWithThick(tvName, result.getData().getMedicationTitle(), "考试药品名称：");
                        GlobalUtils.textViewWithThick(tvSource, result.getData().getSourceName(), "试题来源：");
                        // A total of zero rows hides the list and shows the empty view. Rows are
                        // only appended, never cleared, so each page adds to those already shown.
                        boolean isEmpty = result.getData().getBaseData().getTotalRow() == 0;
                        viewEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                        recycleView.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
                        if (!isEmpty) {
                            dataList.addAll(result.getData().getBaseData().getList());
                            adapter.notifyDataSetChanged();
                        }
                        adapter.getLoadMoreModule().loadMoreComplete();
                        // Reaching the last page, for example pageNumber 3 of totalPage 3, turns
                        // load-more off.
                        if (result.getData().getBaseData().getPageNumber() == result.getData().getBaseData().getTotalPage()) {
                            adapter.getLoadMoreModule().setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        hidePb();
                        // result is left unchanged, so the next time the load-more listener runs
                        // it asks for the same page again.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    private void userExemAnswerList(int userExamId) {
        showPb();
        Api.ins().userTestAnswerList(userExamId).execute(new TCallback<UserExemAnswerListResult>(UserExemAnswerListResult.class) {
            @Override
            public void onResponse(UserExemAnswerListResult result) {
                hidePb();
                ArrayList<TestBean> list = new ArrayList<>();
                for (UserExemAnswerListResult.DataBean.BaseDataBean bean : result.getData().getBaseData()) {
                    TestBean testBean = new TestBean();
                    testBean.setTitle(bean.getTitle());
                    testBean.setAnalysis(bean.getExplation());
                    testBean.setQuestion(bean.getQuestion());
                    // Server answers are 1-based while TestBean uses zero-based indices, so 2
                    // becomes 1 (B); an answer of 0 would become -1, which TestActivity treats as
                    // unanswered.
                    testBean.setRightItem(bean.getRightAnswer() - 1);
                    testBean.setMyItem(bean.getAnswer() - 1);
                    testBean.setExaminationId(bean.getExaminationId());
                    testBean.setUserExaminationId(bean.getUserExaminationId());
                    // Four slots to match the four option views; a null option is hidden when
                    // shown.
                    testBean.setItems(new String[4]);
                    testBean.getItems()[0] = bean.getAnswer1();
                    testBean.getItems()[1] = bean.getAnswer2();
                    testBean.getItems()[2] = bean.getAnswer3();
                    testBean.getItems()[3] = bean.getAnswer4();
                    list.add(testBean);
                }
                // The tapped row's id goes along as the user exam id that TestEndActivity uses to
                // fetch the summary.
                TestEndActivity.toActivity(TestResultActivity.this, userExamId, list);
            }

            @Override
            public void onFail(int code, String message) {
                // On failure only the progress indicator is hidden and the list stays as it is.
                hidePb();
            }
        });
    }
}
