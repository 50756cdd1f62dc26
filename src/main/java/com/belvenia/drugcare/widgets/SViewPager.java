/*
 * ViewPager whose pages change only from code (tabs); swiping is switched off.
 */
package com.belvenia.drugcare.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SViewPager extends ViewPager {

    public SViewPager(Context context) {
        super(context);
    }

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager never consumes a touch, so dragging never moves the
        // pages.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every touch to the page's own child views.
        return false;
    }
}
