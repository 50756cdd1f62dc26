/*
 * Paged list of the user's own questions with one reply status (1 replied, -1 not yet); rows can
 * be deleted, and a row opens the question's detail.
 */
package com.belvenia.drugcare.view.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseFragment;
import com.belvenia.drugcare.bean.result.MyQuestionListResult;
import com.belvenia.drugcare.utils.ohhttphelper.ResultCallback;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.view.activity.QADetailActivity;
import com.belvenia.drugcare.view.adapter.MyQuestionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionListFragment extends BaseFragment {

    /**
     * Set from the arguments in doMore and sent with every list request.
     */
    int replyStatus;

    /**
     * The system recreates fragments through this no-argument constructor, so the state a fragment
     * needs has to come from its arguments.
     */
    public MyQuestionListFragment() {
    }

    /**
     * Putting replyStatus into the arguments bundle, not a field, keeps it across recreation;
     * doMore reads it back.
     */
    public MyQuestionListFragment(int replyStatus) {
        Bundle args = new Bundle();
        args.putInt("replyStatus", replyStatus);
        setArguments(args);
    }

    MyQuestionListAdapter adapter;
    /**
     * The same list object is handed to the adapter, so rows change only by editing this list and
     * then notifying the adapter.
     */
    List dataList;
    /**
     * Last page received; null means the next request asks for page 1.
     */
    MyQuestionListResult result;

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;

    @Override
    protected int setLayoutId() {
        return R.layout.layout_recycleview;
    }

    @Override
    public void doMore(Bundle savedInstanceState) {
        replyStatus = getArguments().getInt("replyStatus");
        dataList = new ArrayList();
        adapter = new MyQuestionListAdapter(dataList);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.setAdapter(adapter);
        // Scrolling to the end asks for the page after the last one received.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::myQuestionList);
        adapter.setOnItemClickListener((adapter, view, position) ->
                QADetailActivity.toActivity(getContext(), item(position).getId()));
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_delete) {
                delQuestion(item(position).getId());
            }
        });
        // Clearing any kept page makes the first request ask for page 1.
        result = null;
        myQuestionList();
    }

    private MyQuestionListResult.DataBean.BaseDataBean.ListBean item(int position) {
        // Every item in dataList comes from a MyQuestionListResult page, so this cast holds for
        // any row.
        return (MyQuestionListResult.DataBean.BaseDataBean.ListBean) dataList.get(position);
    }

    /**
     * Asks for page 1 while no page has arrived, otherwise the page after the last one received;
     * the first page replaces the rows shown.
     */
    private void myQuestionList() {
        // For example, after page 2 has arrived the next call asks for page 3.
        int page = result == null ? 1 : result.getData().getBaseData().getPageNumber() + 1;
        Api.ins().myQuestionList(replyStatus, page).execute(new TCallback<MyQuestionListResult>(MyQuestionListResult.class) {
            @Override
            public void onResponse(MyQuestionListResult data) {
                result = data;
                adapter.getLoadMoreModule().loadMoreComplete();
                // Load-more is switched off once the server marks the page as last, so the end of
                // the list stops asking.
                adapter.getLoadMoreModule().setEnableLoadMore(!result.getData().getBaseData().isLastPage());
                // Only page 1 clears the rows, so a reload replaces them while later pages append.
                if (result.getData().getBaseData().isFirstPage()) {
                    dataList.clear();
                }
                dataList.addAll(result.getData().getBaseData().getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int err, String msg) {
                // Marking the load as failed lets the user retry; result is untouched, so the
                // retry asks for the same page.
                adapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    private void delQuestion(int questionId) {
        showPb();
        Api.ins().delQuestion(questionId).execute(new ResultCallback() {
            @Override
            public void onSuccess() {
                hidePb();
                // Removing a row shifts later pages, so the whole list is fetched again from page
                // 1.
                result = null;
                myQuestionList();
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // On failure the rows stay as they were.
                hidePb();
            }
        });
    }
}
