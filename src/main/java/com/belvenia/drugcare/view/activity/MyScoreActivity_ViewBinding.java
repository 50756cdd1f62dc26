/*
 * Binds MyScoreActivity's score TextView and RecyclerView from a root view, defaulting to the
 * window's decor view, and sets both to null in unbind before calling the base unbind. Each lookup
 * is required, so the layout must contain both ids.
 */
package com.belvenia.drugcare.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity_ViewBinding;

public class MyScoreActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyScoreActivity target;

  @UiThread
  public MyScoreActivity_ViewBinding(MyScoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyScoreActivity_ViewBinding(MyScoreActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvMyScore = Utils.findRequiredViewAsType(source, R.id.tv_my_score, "field 'tvMyScore'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyScoreActivity target = this.target;
    // Guards against unbinding twice: the first call clears target, so a second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyScore = null;
    target.recycleView = null;

    super.unbind();
  }
}
