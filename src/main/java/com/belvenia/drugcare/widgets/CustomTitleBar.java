/*
 * Title bar used at the top of screens: back arrow on the left, title in the middle, an optional
 * text on the right. XML attributes app:centerTitle and app:rightTitle set the two texts.
 */
package com.belvenia.drugcare.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvenia.drugcare.R;

public class CustomTitleBar extends RelativeLayout {

    private ImageView mIvLeftTitle;
    private TextView mTvCenterTitle;
    private TextView mTvRightTitle;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_custom_title_bar, this);
        mIvLeftTitle = findViewById(R.id.imgv_title_left);
        mTvCenterTitle = findViewById(R.id.tv_title_center);
        mTvRightTitle = findViewById(R.id.tv_title_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        setCenterTitle(a.getString(R.styleable.CustomTitleBar_centerTitle));
        setRightTitle(a.getString(R.styleable.CustomTitleBar_rightTitle));
        a.recycle();
        // The texts are white, so a bar whose layout gives no background gets the primary color.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        mIvLeftTitle.setOnClickListener(listener);
    }

    public void setCenterTitle(String title) {
        mTvCenterTitle.setText(title);
    }

    public void setRightTitle(String title) {
        mTvRightTitle.setText(title);
    }

    public ImageView getmIvLeftTitle() {
        return mIvLeftTitle;
    }
}
