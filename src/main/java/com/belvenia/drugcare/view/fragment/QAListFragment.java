/*
 * Paged list of the questions put to one target (1 医师, 2 药师); the author can delete a row, and
 * a row opens the question's detail.
 */
package com.belvenia.drugcare.view.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseFragment;
import com.belvenia.drugcare.bean.QuestionBean;
import com.belvenia.drugcare.bean.result.QuestionListResult;
import com.belvenia.drugcare.utils.ohhttphelper.ResultCallback;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.view.activity.QADetailActivity;
import com.belvenia.drugcare.view.adapter.QAListAdapter;

import java.util.ArrayList;
import java.util.List;

public class QAListFragment extends BaseFragment {

    /**
     * Read from the arguments in doMore and sent with every list request.
     */
    int targetId;

    /**
     * Needed for recreation by the system; state then comes from the arguments.
     */
    public QAListFragment() {
    }

    /**
     * Storing targetId in the arguments bundle keeps it across fragment recreation.
     */
    public QAListFragment(int targetId) {
        Bundle args = new Bundle();
        args.putInt("targetId", targetId);
        setArguments(args);
    }

    QAListAdapter adapter;
    /**
     * Shared with the adapter and holds QuestionBean rows, which the click handlers cast back.
     */
    List dataList;
    /**
     * Last page received; null makes the next request ask for page 1.
     */
    QuestionListResult result;

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;

    @Override
    protected int setLayoutId() {
        return R.layout.layout_recycleview;
    }

    @Override
    public void doMore(Bundle savedInstanceState) {
        targetId = getArguments().getInt("targetId");
        dataList = new ArrayList();
        adapter = new QAListAdapter(dataList);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.setAdapter(adapter);
        // Reaching the end of the list requests the following page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::questionList);
        adapter.setOnItemClickListener((adapter, view, position) ->
                QADetailActivity.toActivity(getContext(), ((QuestionBean) dataList.get(position)).getId()));
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_delete) {
                delQuestion(((QuestionBean) dataList.get(position)).getId());
            }
        });
        // The first load goes through refresh, so it starts at page 1.
        refresh();
    }

    /**
     * Reloads from page 1; the first page replaces the rows shown.
     */
    public void refresh() {
        // Dropping the kept page makes questionList ask for page 1, whose reply clears the old
        // rows.
        result = null;
        questionList();
    }

    /**
     * Asks for page 1 while no page has arrived, otherwise the page after the last one received.
     */
    private void questionList() {
        // For example, after page 3 has arrived the next call asks for page 4.
        int page = result == null ? 1 : result.getData().getBaseData().getPageNumber() + 1;
        Api.ins().questionList(targetId, page).execute(new TCallback<QuestionListResult>(QuestionListResult.class) {
            @Override
            public void onResponse(QuestionListResult data) {
                result = data;
                adapter.getLoadMoreModule().loadMoreComplete();
                // Once the server marks a page as last, load-more turns off.
                adapter.getLoadMoreModule().setEnableLoadMore(!result.getData().getBaseData().isLastPage());
                if (result.getData().getBaseData().isFirstPage()) {
                    dataList.clear();
                }
                dataList.addAll(result.getData().getBaseData().getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int err, String msg) {
                // Marking the load as failed lets the user retry the same page, since result is
                // left unchanged.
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
                // A deletion shifts later pages, so the list reloads from page 1.
                refresh();
            }

            @Override
            public void onFail(int code, String errorMsg) {
                hidePb();
            }
        });
    }
}
