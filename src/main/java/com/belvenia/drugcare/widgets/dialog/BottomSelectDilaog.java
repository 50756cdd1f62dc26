/*
 * Bottom pop-up offering the two image sources, album (top) and camera (bottom), plus cancel.
 * While shown it dims the host activity's window through changeBg.
 */
package com.belvenia.drugcare.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.belvenia.drugcare.R;

public class BottomSelectDilaog extends PopupWindow {

    private final Activity activity;
    private OnSelectListener listener;

    /**
     * type is taken for the callers' sake; the only choice set is the image-source one.
     */
    public BottomSelectDilaog(Context context, int type) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_bottom_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        activity = (Activity) context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View root = getContentView();
        root.findViewById(R.id.tv_select_top).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onTop();
        });
        root.findViewById(R.id.tv_select_bottom).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onBottom();
        });
        root.findViewById(R.id.tv_select_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        changeBg(0.5f);
    }

    /**
     * Sets the host window's alpha: 0.5 while the pop-up shows, 1 to restore it.
     */
    public void changeBg(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public interface OnSelectListener {
        void onTop();

        void onBottom();
    }
}
