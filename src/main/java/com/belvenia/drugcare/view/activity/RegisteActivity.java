/*
 * Runs the first registration step. It collects an account and a password entered twice and checks
 * them locally. The valid values are packed into a RegisteBean and sent as the "registeInfo" extra
 * to RegisteIdentityActivity. The same screen fetches the user agreement or privacy text by config
 * key and shows it in TextActivity. Eye icons switch each password field between hidden and
 * visible text, and the title bar's back action returns to LoginActivity.
 */
package com.belvenia.drugcare.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.RegisteBean;
import com.belvenia.drugcare.bean.result.ConfigResult;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;

public class RegisteActivity extends BaseActivity {
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.edt_password2)
    EditText edtPassword2;
    @BindView(R.id.imgv_clear)
    ImageView imgvClear;
    @BindView(R.id.cbx_agree)
    CheckBox cbxAgree;
    @BindView(R.id.imgv_view)
    ImageView imgvView;
    @BindView(R.id.imgv_view2)
    ImageView imgvView2;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_registe;
    }

    @Override
    public Boolean statusBarLightMode() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        // Back opens LoginActivity and finishes this screen, so it is not left in the back stack
        // behind login.
        titleBar.setOnLeftClickListener(view -> {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
        // Both eye icons start hidden. Each TextWatcher shows its icon only while its own password
        // field has at least one character, and hides it again when the field is emptied.
        imgvView.setVisibility(View.INVISIBLE);
        imgvView2.setVisibility(View.INVISIBLE);
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                imgvView.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        edtPassword2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                imgvView2.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    @OnClick({R.id.imgv_clear, R.id.tv_login, R.id.tv_protocal1, R.id.tv_protocal2
            , R.id.imgv_view, R.id.imgv_view2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_clear:
                // The clear icon empties only the account field; the password fields are left as
                // they are.
                edtName.setText("");
                break;
            case R.id.tv_login:     //登录
                registeAndLogin();
                break;
            case R.id.tv_protocal1:     //用户协议
                // The agreement is fetched again under "key-agreement" on every tap, since nothing
                // is cached. On failure only the progress indicator is hidden and no page opens.
                showPb();
                Api.ins().configInfo("key-agreement").execute(new TCallback<ConfigResult>(ConfigResult.class) {
                    @Override
                    public void onFail(int code, String msg) {
                        hidePb();
                    }

                    @Override
                    public void onResponse(ConfigResult configResult) {
                        hidePb();
                        String content = configResult.getData().getBaseData().getContent();
                        TextActivity.toActivity(RegisteActivity.this, "用户协议", content);
                    }
                });
                break;
            case R.id.tv_protocal2:     //隐私政策
                // Same flow as the agreement, using the "key-private" config key and the
                // privacy-policy title.
                showPb();
                Api.ins().configInfo("key-private").execute(new TCallback<ConfigResult>(ConfigResult.class) {
                    @Override
                    public void onResponse(ConfigResult configResult) {
                        hidePb();
                        String content = configResult.getData().getBaseData().getContent();
                        TextActivity.toActivity(RegisteActivity.this, "隐私政策", content);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        hidePb();
                    }
                });
                break;
            case R.id.imgv_view:
            case R.id.imgv_view2:
                // The icon's selected flag stores the visibility state. Each tap flips it, and the
                // new value picks the input type.
                view.setSelected(!view.isSelected());
                // The clicked icon is compared by reference to find its field: imgvView controls
                // the first password field and imgvView2 the confirmation field.
                EditText editText = view == imgvView ? edtPassword : edtPassword2;
                // Selected switches to the visible-password variation; unselected switches back to
                // the masked-password variation, and both keep the text class.
                editText.setInputType(view.isSelected() ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. The order is: all
     * three fields filled, account length, first password length, passwords equal, agreement
     * ticked. Passing every check moves on to the identity step; this screen is not finished, so
     * back returns to it.
     */
    private void registeAndLogin() {

        if (StringUtils.isEmpty(edtName.getText().toString()) || StringUtils.isEmpty(edtPassword.getText().toString())
                || StringUtils.isEmpty(edtPassword2.getText().toString())) {
            showToast("请完善信息");
            return;
        }
        // Bounds are inclusive: an account of 5 characters is rejected, while 6 or 12 characters
        // pass. The length is the raw text length, with no trimming.
        if (edtName.getText().length() < 6 || edtName.getText().length() > 12) {
            showToast("请输入6-12位字符用户账号");
            return;
        }
        // Only the first password is checked for 8–16 characters; the confirmation field is
        // covered by the equality check that follows.
        if (edtPassword.getText().length() < 8 || edtPassword.getText().length() > 16) {
            showToast("请输入8-16位字符账号密码");
            return;
        }
        if (!edtPassword.getText().toString().equals(edtPassword2.getText().toString())) {
            showToast("两次输入密码不一致");
            return;
        }
        if (!cbxAgree.isChecked()) {
            showToast("请勾选用户协议");
            return;
        }

        // At this point the bean carries only the account and password; the role and region are
        // added by the next two screens.
        RegisteBean bean = new RegisteBean();
        bean.setAccount(edtName.getText().toString());
        bean.setPassword(edtPassword.getText().toString());
        Intent intent = new Intent(this, RegisteIdentityActivity.class);
        intent.putExtra("registeInfo", bean);
        startActivity(intent);
    }
}
