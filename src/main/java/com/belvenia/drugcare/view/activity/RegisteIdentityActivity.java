/*
 * Runs the middle registration step. It takes the RegisteBean passed in as "registeInfo" and sets
 * its role id from the identity option tapped. It then forwards the bean under the same key to
 * RegisteAreaActivity.
 */
package com.belvenia.drugcare.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.RegisteBean;

public class RegisteIdentityActivity extends BaseActivity {
    RegisteBean bean;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_registe_identity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        bean = (RegisteBean) getIntent().getSerializableExtra("registeInfo");
    }

    @OnClick({R.id.tv_identity1, R.id.tv_identity2, R.id.tv_identity3})
    public void onViewClicked(View view) {
        // Each bound id sets a role: identity1 gives 1, identity2 gives 2 and identity3 gives 0.
        // The switch covers every id in the annotation, so a role is always set before moving on.
        switch (view.getId()) {
            case R.id.tv_identity1:
                bean.setRoleId(1);
                break;
            case R.id.tv_identity2:
                bean.setRoleId(2);
                break;
            case R.id.tv_identity3:
                bean.setRoleId(0);
                break;
        }
        // The same bean is forwarded, so the account and password from the first step travel with
        // the role.
        Intent intent = new Intent(this, RegisteAreaActivity.class);
        intent.putExtra("registeInfo", bean);
        startActivity(intent);
    }
}
