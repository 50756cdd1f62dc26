/*
 * Builds a loading dialog with an optional message and an optional cancel button through the
 * nested Builder. The setters only record values. build() creates the dialog with the dialog
 * style, sets its content layout, applies the back-key setting and wires the views, so every
 * setter must be called before build().
 */
package com.belvenia.drugcare.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvenia.drugcare.R;

public class LoadingHorizontal extends Dialog {

    public LoadingHorizontal(@NonNull Context context) {
        super(context, R.style.dialog);
    }
    public LoadingHorizontal(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * Only this constructor changes the window type, to a system dialog; the two public
     * constructors keep the default type.
     */
    protected LoadingHorizontal(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Collects the text, back-key behaviour and cancel-button settings; each call to build() makes
     * a new dialog from them.
     */
    public static class Builder{

        private Context context;
        //是否可以返回
        private boolean mCancel = true;
        private TextView mTv;
        private String mTvStr;
        //放弃按钮
        private TextView tvCancel;
        private String strCancel;
        private View.OnClickListener cancelListener;

        public Builder(Context context){
            this.context = context;
        }
        //设置提示文字
        public Builder setTvText(String txt){
            this.mTvStr = txt;
            return this;
        }
        //设置是否可以返回
        public Builder isCancelable(boolean isCancel){
            this.mCancel = isCancel;
            return this;
        }
        //设置放弃按钮的文字和点击事件
        public Builder setCancelBtn(String cancel,View.OnClickListener listener){
            this.strCancel = cancel;
            this.cancelListener = listener;
            return this;
        }

        // 创建对话框
        public LoadingHorizontal build() {

            LoadingHorizontal dialog = new LoadingHorizontal(context);
            dialog.setContentView(R.layout.dialog_horizontal_loading);
            //设置是否可以返回
            dialog.setCancelable(mCancel);
            // Outside touches never dismiss, whatever mCancel is; mCancel governs only the back
            // key.
            dialog.setCanceledOnTouchOutside(false);
            // 获取控件
            mTv = dialog.findViewById(R.id.text);
            tvCancel = dialog.findViewById(R.id.tv_cancel);
            // The cancel button starts hidden and appears only when a non-empty label was set. Its
            // listener is attached only in that case, so a listener given without a label has no
            // effect.
            tvCancel.setVisibility(View.GONE);

            // Null or empty text keeps the layout's default message.
            if(!TextUtils.isEmpty(mTvStr)){
                mTv.setText(mTvStr);
            }
            if(!TextUtils.isEmpty(strCancel)){
                tvCancel.setText(strCancel);
                tvCancel.setOnClickListener(cancelListener);
                tvCancel.setVisibility(View.VISIBLE);
            }else {
                tvCancel.setVisibility(View.GONE);
            }
            return dialog;
        }
    }


}
