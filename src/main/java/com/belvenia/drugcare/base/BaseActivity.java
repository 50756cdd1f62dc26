/*
 * Provides a shared skeleton for the app's screens. onCreate tints the status bar, inflates the
 * subclass's layout, binds views, makes the title bar's left button close the screen, builds a
 * loading dialog and only then calls init. Subclasses supply setLayoutId and init, and may
 * override statusBarLightMode. The loading-dialog and toast helpers can be called from any thread
 * because they switch to the UI thread. The back key is intercepted so that a screen closes only
 * on a second press within two seconds.
 */
package com.belvenia.drugcare.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.widgets.CustomTitleBar;
import com.belvenia.drugcare.widgets.LoadingHorizontal;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the time in milliseconds of the last back press that showed the exit prompt; starting
     * at 0 makes the first press always prompt.
     */
    private long exitTime = 0;
    /**
     * Nullable because a layout without a view of this id leaves the field unbound.
     */
    @Nullable
    @BindView(R.id.custom_tool_bar)
    public CustomTitleBar titleBar;
    private TextView toastTv;

    private LoadingHorizontal mBaseDialog;

    protected LoadingHorizontal mNetStausDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        // setContentView must run before ButterKnife.bind, otherwise the views to bind would not
        // exist yet.
        setContentView(setLayoutId());

        // A null return skips the call and leaves the status bar mode as it is.
        if (statusBarLightMode() != null)
            BarUtils.setStatusBarLightMode(this, statusBarLightMode());
        ButterKnife.bind(this);

        if (titleBar != null) {
            titleBar.setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        mBaseDialog = new LoadingHorizontal.Builder(this).build();

        // Runs last so that subclasses can rely on bound views and on the loading dialog already
        // existing.
        init();
    }

    protected abstract int setLayoutId();

    protected abstract void init();

    protected void onNetCancel() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBaseDialog != null) {
            mBaseDialog.dismiss();
            // Nulled so that a later showPb builds a fresh dialog rather than reusing this one.
            mBaseDialog = null;
        }
    }

    public void showPb() {
        if (mBaseDialog == null) {
            mBaseDialog = new LoadingHorizontal.Builder(this).build();
            mBaseDialog.show();
        } else {
            mBaseDialog.show();
        }
    }

    /**
     * The title is applied only when the dialog has to be built here; an existing dialog is shown
     * with whatever text it already has.
     */
    public void showPb(String title) {
        this.runOnUiThread(() -> {
            if (mBaseDialog == null) {
                mBaseDialog = new LoadingHorizontal.Builder(this).setTvText(title).build();
                mBaseDialog.show();
            } else {
                mBaseDialog.show();
            }
        });
    }

    public void hidePb() {
        this.runOnUiThread(() -> {
            if (mBaseDialog != null) {
                mBaseDialog.dismiss();
            }
        });
    }

    public void showToast(final String toast) {
        this.runOnUiThread(() -> {
            if (toastTv == null) {
                toastTv = (TextView) LayoutInflater.from(BaseActivity.this).inflate(R.layout.view_toast, null);
            }
            toastTv.setText(toast);
            ToastUtils.showShort(toast);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: the last prompt was at 10,000 ms; a press at 11,500 gives 1,500, which is
            // not over 2,000, so the screen finishes; a press at 12,500 prompts again and restarts
            // the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is consumed on both branches, so the default back handling never runs for this
            // key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning true requests light status-bar mode, and returning null skips the call in onCreate
     * entirely.
     */
    public Boolean statusBarLightMode() {
        return false;
    }

    protected void dismissNetStatuDialog() {
        if (mNetStausDialog != null) {
            mNetStausDialog.dismiss();
        }
    }


}
