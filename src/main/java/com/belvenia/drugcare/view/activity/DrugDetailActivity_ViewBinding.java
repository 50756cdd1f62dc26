/*
 * Binds DrugDetailActivity's fields to the views of its layout, routes tv_1 and tv_2 clicks to
 * onViewClicked, and clears all of it in unbind. The one-argument constructor searches the whole
 * window from its decor view. Every lookup is required: a missing view or a wrong type throws,
 * naming the field in the message. tv1View and tv2View are kept only so unbind can detach their
 * listeners.
 */
package com.belvenia.drugcare.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity_ViewBinding;
import com.belvenia.drugcare.widgets.expandabletext.ExpandableTextView;

public class DrugDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * This is non-null while bindings are active; unbind sets it to null.
   */
  private DrugDetailActivity target;

  private View tv1View;

  private View tv2View;

  @UiThread
  public DrugDetailActivity_ViewBinding(DrugDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrugDetailActivity_ViewBinding(final DrugDetailActivity target, View source) {
    // The parent binding handles BaseActivity's own fields before this class binds its own.
    super(target, source);
    this.target = target;

    View view;
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", ExpandableTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", ExpandableTextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", ExpandableTextView.class);
    target.tvJinji = Utils.findRequiredViewAsType(source, R.id.tv_jinji, "field 'tvJinji'", ExpandableTextView.class);
    target.tvFy = Utils.findRequiredViewAsType(source, R.id.tv_fy, "field 'tvFy'", ExpandableTextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    // The view is looked up once and reused for both the field cast and the click listener. The
    // description string appears in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv1' and method 'onViewClicked'");
    target.tv1 = Utils.castView(view, R.id.tv_1, "field 'tv1'", TextView.class);
    tv1View = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // source requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv2' and method 'onViewClicked'");
    target.tv2 = Utils.castView(view, R.id.tv_2, "field 'tv2'", TextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", ExpandableTextView.class);
    target.tvSyz = Utils.findRequiredViewAsType(source, R.id.tv_syz, "field 'tvSyz'", ExpandableTextView.class);
    target.tvJz = Utils.findRequiredViewAsType(source, R.id.tv_jz, "field 'tvJz'", ExpandableTextView.class);
    target.tvQt = Utils.findRequiredViewAsType(source, R.id.tv_qt, "field 'tvQt'", ExpandableTextView.class);
  }

  @Override
  public void unbind() {
    DrugDetailActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategory = null;
    target.tvName = null;
    target.tvTips = null;
    target.tvJinji = null;
    target.tvFy = null;
    target.rvImage = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tvNotice = null;
    target.tvSyz = null;
    target.tvJz = null;
    target.tvQt = null;

    // Listeners are removed so the views no longer hold the activity through their click handlers.
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;

    // The parent's bindings are cleared last, after this class's own.
    super.unbind();
  }
}
