/*
 * Binds InitActivity's imgv from the given root view, or from the window's decor view in the
 * one-argument constructor, after the base class bindings. The lookup is required, so the layout
 * must contain that id.
 */
package com.belvenia.drugcare.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity_ViewBinding;

public class InitActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InitActivity target;

  @UiThread
  public InitActivity_ViewBinding(InitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InitActivity_ViewBinding(InitActivity target, View source) {
    super(target, source);

    this.target = target;

    target.imgv = Utils.findRequiredViewAsType(source, R.id.imgv, "field 'imgv'", ImageView.class);
  }

  @Override
  public void unbind() {
    InitActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgv = null;

    super.unbind();
  }
}
