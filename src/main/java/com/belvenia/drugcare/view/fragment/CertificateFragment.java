/*
 * Shows a paged list of the user's accessed medications for a type given in the fragment
 * arguments, and opens drug details when a row is tapped. doMore reads the type, wires a
 * CertificateAdapter to dataList with load-more enabled, and requests the first page. Each later
 * load-more requests the next page. The page number comes from the last response held in result,
 * and that response's first-page and last-page flags decide whether the list is reset and whether
 * load-more stays on.
 */
package com.belvenia.drugcare.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseFragment;
import com.belvenia.drugcare.bean.result.MyAccessMedicationListResult;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.view.activity.DrugDetailActivity;
import com.belvenia.drugcare.view.adapter.CertificateAdapter;

import java.util.ArrayList;
import java.util.List;

public class CertificateFragment extends BaseFragment {

    /**
     * Filled from the "type" argument in doMore and sent with every page request.
     */
    int type;

    public CertificateFragment() {
    }

    /**
     * Stores the type in the arguments Bundle rather than a field, so it survives recreation,
     * which goes through the no-arg constructor.
     */
    public CertificateFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    CertificateAdapter adapter;
    List dataList;
    /**
     * Last page response received; while it is null the next request asks for page 1.
     */
    MyAccessMedicationListResult result;

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;

    @Override
    protected int setLayoutId() {
        return R.layout.layout_recycleview;
    }

    @Override
    public void doMore(Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        dataList = new ArrayList();
        adapter = new CertificateAdapter(dataList);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.setAdapter(adapter);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                myAccessMedicationList();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Rows are the ListBean items that onResponse adds, which is what this cast relies
                // on.
                MyAccessMedicationListResult.DataBean.BaseDataBean.ListBean bean = (MyAccessMedicationListResult.DataBean.BaseDataBean.ListBean) dataList.get(position);
                DrugDetailActivity.toActivity(getContext(), bean.getId());
            }
        });
        adapter.notifyDataSetChanged();

        myAccessMedicationList();
    }

    private void myAccessMedicationList() {
        int page = 1;
        if (result != null) {
            // E.g. once page 2 has arrived, the next load-more asks for page 3.
            page = result.getData().getBaseData().getPageNumber() + 1;
        }

        Api.ins().myAccessMedicationList(type, page).execute(new TCallback<MyAccessMedicationListResult>(MyAccessMedicationListResult.class) {
            @Override
            public void onResponse(MyAccessMedicationListResult data) {
                result = data;
                adapter.getLoadMoreModule().loadMoreComplete();
                // Load-more stays enabled only while the server reports that more pages exist.
                adapter.getLoadMoreModule().setEnableLoadMore(!result.getData().getBaseData().isLastPage());

                if (result.getData().getBaseData().isFirstPage()) {
                    // Old rows are cleared only when the server marks the page as the first, so
                    // later pages append.
                    dataList.clear();
                }
                dataList.addAll(result.getData().getBaseData().getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int err, String msg) {
                // Marks the load as failed in the adapter; result is unchanged, so the next load
                // asks for the same page again.
                adapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }
}
