/*
 * Shows the user's total score and a paged score list. init sets up the adapter and loads the
 * first page, and the adapter's load-more hook calls loadMore for later pages. Each reply replaces
 * result, which the next call reads to pick the page number.
 */
package com.belvenia.drugcare.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.result.MyScoreResult;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.view.adapter.MyScoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyScoreActivity extends BaseActivity {
    @BindView(R.id.tv_my_score)
    TextView tvMyScore;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_score;
    }

    List dataList;
    MyScoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        dataList = new ArrayList();
        adapter = new MyScoreAdapter(dataList);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
        loadMore();
    }


    MyScoreResult result;

    /**
     * The page number comes from the last reply: with none yet it is 1, otherwise the last page
     * number plus one, e.g. 2 after page 1 loaded.
     */
    private void loadMore() {
        int page = 1;
        if (result == null) page = 1;
        else {
            page = result.getData().getBaseData().getPageNumber() + 1;
        }
        Api.ins().myScoreList(page).execute(new TCallback<MyScoreResult>(MyScoreResult.class) {
            @Override
            public void onResponse(MyScoreResult ret) {
                hidePb();
                result = ret;
                tvMyScore.setText(result.getData().getTotalScore() + "");
                // Load more stays enabled until the server reports the last page.
                adapter.getLoadMoreModule().setEnableLoadMore(!ret.getData().getBaseData().isLastPage());
                adapter.getLoadMoreModule().loadMoreComplete();
                // A first-page reply replaces the list; later pages are appended to it.
                if (result.getData().getBaseData().isFirstPage()) {
                    dataList.clear();
                }
                dataList.addAll(ret.getData().getBaseData().getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, String mess) {
                hidePb();
                // Failure puts the load-more module in its failed state; result is unchanged, so
                // the next try asks for the same page again.
                adapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

}
