/*
 * Confirmation dialog built through Builder: optional title, content (clickable spans work) and
 * either one button or a left/right pair, each handing the dialog to its callback.
 */
package com.belvenia.drugcare.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvenia.drugcare.R;
import com.belvenia.drugcare.utils.GlobalUtils;

public class GeneralDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create.
     */
    private GeneralDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        /**
         * The title shows unless isTitleShow(false) is called.
         */
        private boolean titleShow = true;
        private CharSequence content;
        private int contentGravity = Gravity.CENTER;
        private String oneText;
        /**
         * The setters keep at most one of oneButton and leftAndRight set. If neither is set, both
         * button areas are hidden.
         */
        private OneButtonAble oneButton;
        private String leftText;
        private String rightText;
        private LeftAndRightAble leftAndRight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder isTitleShow(boolean show) {
            this.titleShow = show;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setContentViewGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        /**
         * One centred button; replaces a left/right pair set earlier.
         */
        public Builder setOneButton(String text, OneButtonAble listener) {
            this.oneText = text;
            this.oneButton = listener;
            this.leftAndRight = null;
            return this;
        }

        /**
         * Two buttons side by side; replaces a single button set earlier.
         */
        public Builder setLeftAndRight(String left, String right, LeftAndRightAble listener) {
            this.leftText = left;
            this.rightText = right;
            this.leftAndRight = listener;
            this.oneButton = null;
            return this;
        }

        /**
         * Back and outside taps do not close it: only its buttons decide.
         */
        public GeneralDialog create() {
            GeneralDialog dialog = new GeneralDialog(context);
            // The no-title feature has to be requested before setContentView, because window
            // features cannot be changed once content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_general);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
            // A null title leaves the text empty, but the view stays visible while titleShow is
            // true.
            tvTitle.setText(title);
            tvTitle.setVisibility(titleShow ? View.VISIBLE : View.GONE);

            TextView tvContent = dialog.findViewById(R.id.tv_dialog_content);
            tvContent.setText(content);
            tvContent.setGravity(contentGravity);
            // Without a movement method, ClickableSpans in the content would not react to taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // Null or empty content hides the content view, so the title and buttons close up.
            tvContent.setVisibility(content == null || content.length() == 0 ? View.GONE : View.VISIBLE);

            TextView tvOne = dialog.findViewById(R.id.tv_dialog_one);
            View layoutTwo = dialog.findViewById(R.id.layout_dialog_two);
            // Exactly one button area is shown when a listener is set, matching whichever setter
            // ran last.
            tvOne.setVisibility(oneButton != null ? View.VISIBLE : View.GONE);
            layoutTwo.setVisibility(leftAndRight != null ? View.VISIBLE : View.GONE);
            if (oneButton != null) {
                tvOne.setText(oneText);
                // Clicks do not dismiss the dialog themselves. The callback gets the dialog so
                // that it can dismiss it.
                tvOne.setOnClickListener(v -> oneButton.onClick(dialog));
            }
            if (leftAndRight != null) {
                TextView tvLeft = dialog.findViewById(R.id.tv_dialog_left);
                TextView tvRight = dialog.findViewById(R.id.tv_dialog_right);
                tvLeft.setText(leftText);
                tvRight.setText(rightText);
                tvLeft.setOnClickListener(v -> leftAndRight.onLeftClick(dialog));
                tvRight.setOnClickListener(v -> leftAndRight.onRightClick(dialog));
            }

            Window window = dialog.getWindow();
            // A transparent window background lets the layout's own background show instead of the
            // default window frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 80% of the screen; on a 1080 px wide screen that is 864 px.
            lp.width = (int) (GlobalUtils.getScreenWidth() * 0.8);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            // The changed width, height and gravity take effect only when the attributes are set
            // back on the window.
            window.setAttributes(lp);
            // The dialog is returned without being shown, so the caller must call show().
            return dialog;
        }

        public interface OneButtonAble {
            /**
             * Receives the dialog so the handler can dismiss it or keep it open.
             */
            void onClick(GeneralDialog dialog);
        }

        public interface LeftAndRightAble {
            /**
             * Each side gets the same dialog, and either side may dismiss it.
             */
            void onLeftClick(GeneralDialog dialog);

            void onRightClick(GeneralDialog dialog);
        }
    }
}
