/*
 * Bare screen that only inflates the activity_a layout; its init hook does nothing.
 */
package com.belvenia.drugcare.view.activity;

import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;

public class AActivity extends BaseActivity {
    @Override
    protected void init() {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_a;
    }

}
