/*
 * Provides drug search with live keyword suggestions and a paged three-column result grid. Typing
 * calls keywordList, whose response fills layoutSearchList with one tappable suggestion per title.
 * Tapping a suggestion, tapping the search icon or using the keyboard's search action sets
 * searchTitle, clears result and calls drugList for page 1. drugList picks the user-specific or
 * general endpoint by login state and requests 12 items per page. Its response switches between
 * the grid and the empty view and either replaces or extends dataList, and load-more calls
 * drugList again for the page after the one kept in result.
 */
package com.belvenia.drugcare.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseFragment;
import com.belvenia.drugcare.bean.DrugBean;
import com.belvenia.drugcare.bean.KeyWordBean;
import com.belvenia.drugcare.bean.result.DrugResult;
import com.belvenia.drugcare.bean.result.KeyWordResult;
import com.belvenia.drugcare.utils.GlobalUtils;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.view.activity.DrugDetailActivity;
import com.belvenia.drugcare.view.adapter.SearchAdapter;
import com.belvenia.drugcare.widgets.CustomTitleBar;
import com.belvenia.drugcare.widgets.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.imgv_search)
    ImageView imgvSearch;
    @BindView(R.id.layout_search)
    RelativeLayout layoutSearch;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.layout_search_list)
    LinearLayout layoutSearchList;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.custom_tool_bar)
    CustomTitleBar customToolBar;

    /**
     * Starts with a default term, then tracks the latest non-empty input; it is used to highlight
     * suggestions, while searchTitle is what drugList actually searches.
     */
    String keyword = "氯雷他定";
    /**
     * Null until a search starts, and set back to null when a search request fails.
     */
    String searchTitle = null;
    /**
     * Last page response; null makes the next drugList call ask for page 1.
     */
    DrugResult result;
    SearchAdapter adapter;
    List dataList = new ArrayList();

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box sends no request and leaves any shown suggestions as they are.
            if (s.length() == 0) {
                return;
            }
            keyword = s.toString();
            keywordList(s.toString());
        }
    };

    View.OnClickListener clickListener = v -> {
        layoutSearchList.setVisibility(View.GONE);
        searchTitle = (String) v.getTag();
        // The watcher is detached around setText so that filling in the chosen title does not send
        // another suggestion request and reopen the list just hidden.
        edtSearch.removeTextChangedListener(watcher);
        edtSearch.setText(searchTitle);
        edtSearch.addTextChangedListener(watcher);
        result = null;
        drugList();
    };

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void doMore(Bundle savedInstanceState) {
        customToolBar.getmIvLeftTitle().setVisibility(View.INVISIBLE);
        layoutEmpty.setVisibility(View.GONE);
        layoutSearchList.setVisibility(View.GONE);
        recycleView.setVisibility(View.GONE);
        edtSearch.clearFocus();

        edtSearch.addTextChangedListener(watcher);
        // Returns true for every action, so all editor actions are consumed here, not only search.
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onViewClicked();
            }
            return true;
        });

        adapter = new SearchAdapter(dataList);
        recycleView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recycleView.addItemDecoration(new GridItemDecoration(GlobalUtils.dp2px(8)));
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Goes through SearchFragment.this.adapter because the lambda's own adapter parameter
            // has the same name; items are the DrugBean rows added in onResponse.
            DrugBean item = (DrugBean) SearchFragment.this.adapter.getItem(position);
            Intent intent = new Intent(getContext(), DrugDetailActivity.class);
            // DrugDetailActivity receives the id under the "drugId" extra.
            intent.putExtra("drugId", item.getId());
            startActivity(intent);
        });
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            drugList();
        });
    }

    @OnClick(R.id.imgv_search)
    public void onViewClicked() {
        layoutSearchList.setVisibility(View.GONE);
        // Searches exactly what is in the box, which may be empty.
        searchTitle = edtSearch.getText().toString();
        result = null;
        drugList();
    }

    void updateSearchList(List<KeyWordBean> list) {
        // A null or empty suggestion list hides the panel instead of showing an empty one.
        if (list == null || list.size() == 0) {
            layoutSearchList.setVisibility(View.GONE);
            return;
        }
        layoutSearchList.setVisibility(View.VISIBLE);
        // Old suggestions are removed first, so each response replaces the whole list.
        layoutSearchList.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(12.5f);
            textView.setTextColor(getResources().getColor(R.color.colorText_999));
            textView.setPadding(0, GlobalUtils.dp2px(5), 0, GlobalUtils.dp2px(5));
            // Colors the current keyword inside each title with the darker text color, over the
            // lighter default set above.
            GlobalUtils.textViewWithColor(textView,
                    getResources().getColor(R.color.colorText_333), list.get(i).getTitle(), keyword);
            layoutSearchList.addView(textView);
            // The title stored as the tag is what clickListener reads back to run the search.
            textView.setTag(list.get(i).getTitle());
            textView.setOnClickListener(clickListener);
        }
    }

    private void keywordList(String keyword) {
        // Each change that leaves text sends its own request; a failure leaves the shown list
        // unchanged.
        Api.ins().keywordList(keyword).execute(new TCallback<KeyWordResult>(KeyWordResult.class) {
            @Override
            public void onResponse(KeyWordResult data) {
                updateSearchList(data.getData().getBaseData());
            }

            @Override
            public void onFail(int err, String msg) {

            }
        });
    }

    private void drugList() {
        int page = 1;
        if (result != null) {
            // E.g. once page 1 is loaded, load-more asks for page 2 with the same page size of 12.
            page = result.getData().getBaseData().getPageNumber() + 1;
        }
        showPb();

        (Api.ins().isLogin() ? Api.ins().drugListByUser(searchTitle, page, 12) :
                Api.ins().drugList(searchTitle, page, 12))
                .execute(new TCallback<DrugResult>(DrugResult.class) {
            @Override
            public void onResponse(DrugResult data) {
                hidePb();
                result = data;
                // Visibility comes from totalRow: zero shows the empty view and tips, and any
                // other count shows the grid.
                recycleView.setVisibility(result.getData().getBaseData().getTotalRow() == 0 ? View.GONE : View.VISIBLE);
                layoutEmpty.setVisibility(result.getData().getBaseData().getTotalRow() > 0 ? View.GONE : View.VISIBLE);
                tvTips.setVisibility(layoutEmpty.getVisibility());
                adapter.getLoadMoreModule().setEnableLoadMore(!result.getData().getBaseData().isLastPage());
                adapter.getLoadMoreModule().loadMoreComplete();
                // Only a first page clears the old rows, so a new search replaces the results and
                // load-more appends to them.
                if (result.getData().getBaseData().isFirstPage()) {
                    dataList.clear();
                }
                dataList.addAll(result.getData().getBaseData().getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int err, String msg) {
                hidePb();
                // searchTitle is cleared and the empty view shown, while result still holds the
                // last page that succeeded.
                searchTitle = null;
                recycleView.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
            }
        });
    }
}
