/*
 * TextView that shows long text cut to maxLines with a "...展开" suffix; a tap shows the whole text
 * with " 收起", a second tap folds it again. Line breaking is measured at the width from initWidth.
 */
package com.belvenia.drugcare.widgets.expandabletext;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView {

    private static final String OPEN_SUFFIX = "展开";
    private static final String CLOSE_SUFFIX = " 收起";

    private int width;
    private int maxLines = 1;
    private int openSuffixColor;
    private int closeSuffixColor;
    private CharSequence originalText;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWidth(int width) {
        this.width = width;
    }

    /**
     * Only records the folded line count; the view itself is never limited, so the unfolded text
     * can grow.
     */
    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setOpenSuffixColor(int color) {
        this.openSuffixColor = color;
    }

    public void setCloseSuffixColor(int color) {
        this.closeSuffixColor = color;
    }

    public void setOriginalText(CharSequence text) {
        originalText = text;
        expanded = false;
        if (measure(text).getLineCount() <= maxLines) {
            setOnClickListener(null);
            setClickable(false);
            setText(text);
            return;
        }
        setOnClickListener(v -> {
            expanded = !expanded;
            show();
        });
        show();
    }

    private void show() {
        SpannableStringBuilder text;
        if (expanded) {
            text = new SpannableStringBuilder(originalText);
            appendColored(text, CLOSE_SUFFIX, closeSuffixColor);
        } else {
            // Starts from what fits in maxLines, then drops characters until the text plus
            // "...展开" still fits.
            int end = measure(originalText).getLineEnd(maxLines - 1);
            do {
                text = new SpannableStringBuilder(originalText, 0, end).append("...");
                appendColored(text, OPEN_SUFFIX, openSuffixColor);
            } while (measure(text).getLineCount() > maxLines && --end > 0);
        }
        setText(text);
    }

    private static void appendColored(SpannableStringBuilder text, String suffix, int color) {
        int start = text.length();
        text.append(suffix);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private StaticLayout measure(CharSequence text) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
