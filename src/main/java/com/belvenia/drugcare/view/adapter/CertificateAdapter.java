/*
 * Lists certificate entries with load-more paging, showing only each item's title in the row's
 * text view.
 */
package com.belvenia.drugcare.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.bean.result.MyAccessMedicationListResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 荣誉证书
 */
public class CertificateAdapter extends BaseQuickAdapter implements LoadMoreModule {


    public CertificateAdapter(List data) {
        super(R.layout.layout_item_certificate, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, Object item) {
        // Items must be ListBean objects from the medication-list result. Any other type makes
        // this cast throw ClassCastException.
        helper.setText(R.id.tv, ((MyAccessMedicationListResult.DataBean.BaseDataBean.ListBean) item).getTitle());
    }
}
