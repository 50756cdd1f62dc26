/*
 * Builds a centered dialog that shows one tappable text row per collected string and reports each
 * tap through a callback. Strings are gathered on the Builder with addItem or setItems. create
 * inflates the dialog layout, adds a styled TextView for each string to the layout_root container,
 * and sizes the window to 80% of the screen width. Each row stores its index as a tag, and the
 * click handler uses it to pass the dialog, the index and the matching string to OnItemClick.
 * Dismissing the dialog is left to the callback.
 */
package com.belvenia.drugcare.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

public class PlatformDialog extends Dialog {


    /**
     * Private, so instances come only from Builder.create, which sets the content view and adds
     * the rows.
     */
    private PlatformDialog(@NonNull Context context) {
        super(context);
    }


    public static class Builder {
        Context ctx;
        OnItemClick click;
        List<String> list;

        public Builder(Context ctx) {
            this.ctx = ctx;
            // Starts empty so addItem and setItems append; calling create with no items still
            // shows the dialog, with an empty container.
            this.list = new ArrayList<>();
        }

        public Builder addItem(String msg) {
            list.add(msg);
            return this;
        }

        /**
         * Replaces any callback set earlier, including one passed to setItems.
         */
        public Builder addClickCallback(OnItemClick btnCallback) {

            this.click = btnCallback;

            return this;

        }

        /**
         * Appends to the items already added rather than replacing them; the list passed in is
         * copied from, not kept.
         */
        public Builder setItems(List<String> list, OnItemClick click) {
            this.list.addAll(list);
            this.click = click;
            return this;
        }


        public PlatformDialog create() {
            PlatformDialog dialog = new PlatformDialog(ctx);
            dialog.setContentView(R.layout.dialog_pick_platform);

            LinearLayout layout_root = dialog.findViewById(R.id.layout_root);
            // Rows are added in list order; the first gets a 15.5dp top margin and the rest 23dp,
            // so three items give gaps of 15.5, 23 and 23 dp above their 30dp rows.
            for (int i = 0; i < list.size(); i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GlobalUtils.dp2px(30));
                layoutParams.leftMargin = GlobalUtils.dp2px(16.5f);
                layoutParams.rightMargin = GlobalUtils.dp2px(16.5f);
                layoutParams.topMargin = GlobalUtils.dp2px(i == 0 ? 15.5f : 23f);
                TextView textView = new TextView(ctx);
                textView.setText(list.get(i));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(ctx.getResources().getColor(R.color.colorText_999));
                textView.setTextSize(15f);
                textView.setBackgroundResource(R.drawable.shape_drug_detail_bg);
                // The listener reads the index back from this tag and looks up click and list on
                // the builder at tap time, so the callback in effect then is the one invoked.
                textView.setTag(i);
                textView.setOnClickListener(v -> {
                    int pos = (int) v.getTag();
                    if (click != null) {
                        click.onClickItem(dialog, pos, list.get(pos));
                    }
                });
                layout_root.addView(textView, layoutParams);
            }

            Window mWindow = dialog.getWindow();
            WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
            int screenWidth = ScreenUtils.getScreenWidth();
            // The width is truncated to an int; e.g. a 1080px-wide screen gives 864px, while the
            // height wraps the rows.
            mLayoutParams.width = (int) (screenWidth * 0.8);
            mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWindow.setGravity(Gravity.CENTER);
            mWindow.setAttributes(mLayoutParams);

            return dialog;
        }


    }




    public interface OnItemClick {
        void onClickItem(PlatformDialog dialog, int pos, String msg);
    }
}
