/*
 * Binds SearchFragment's view fields to views found by id under the given root, and routes clicks
 * on the search icon to onViewClicked. The constructor fails at once if a required view is missing
 * or has the wrong type, and the error names the affected field. unbind nulls every bound field
 * and detaches the click listener. A second call to unbind throws, because target has already been
 * cleared.
 */
package com.belvenia.drugcare.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvenia.drugcare.R;
import com.belvenia.drugcare.widgets.CustomTitleBar;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View imgvSearchView;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgv_search, "field 'imgvSearch' and method 'onViewClicked'");
    target.imgvSearch = Utils.castView(view, R.id.imgv_search, "field 'imgvSearch'", ImageView.class);
    imgvSearchView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps start a single search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", RelativeLayout.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.layoutSearchList = Utils.findRequiredViewAsType(source, R.id.layout_search_list, "field 'layoutSearchList'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.customToolBar = Utils.findRequiredViewAsType(source, R.id.custom_tool_bar, "field 'customToolBar'", CustomTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.imgvSearch = null;
    target.layoutSearch = null;
    target.layoutEmpty = null;
    target.recycleView = null;
    target.layoutSearchList = null;
    target.tvTips = null;
    target.customToolBar = null;

    // Removes the listener so the icon no longer calls back into the fragment after unbinding.
    imgvSearchView.setOnClickListener(null);
    imgvSearchView = null;
  }
}
