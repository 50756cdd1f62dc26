/*
 * Lets the user change their password using three fields: old password, new password and the new
 * password again. Each field has an eye icon that appears only while the field has text. Tapping
 * the icon switches that field between masked and visible characters. The confirm button checks
 * the input on the device before sending the new and old passwords through
 * Api.ins().changePassword. A progress indicator stays up until the callback answers, and the
 * screen closes only on success.
 */
package com.belvenia.drugcare.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.utils.ohhttphelper.ResultCallback;

public class ChangePwdActivity extends BaseActivity {
    @BindView(R.id.edt_old_password)
    EditText edtOldPassword;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.edt_password2)
    EditText edtPassword2;
    @BindView(R.id.imgv_view0)
    ImageView imgvView0;
    @BindView(R.id.imgv_view1)
    ImageView imgvView1;
    @BindView(R.id.imgv_view2)
    ImageView imgvView2;

    @Override protected int setLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override protected void init() {
        // All three fields start empty, so the icons start hidden. The watchers below reveal an
        // icon once its field has text.
        imgvView0.setVisibility(View.INVISIBLE);
        imgvView1.setVisibility(View.INVISIBLE);
        imgvView2.setVisibility(View.INVISIBLE);


        edtOldPassword.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // afterTextChanged runs after every edit, deletions included, so clearing a field
            // hides its icon again. A length of 0 gives INVISIBLE and "a" gives VISIBLE. INVISIBLE
            // keeps the icon's layout space, so the fields do not shift.
            @Override public void afterTextChanged(Editable s) {
                imgvView0
                        .setVisibility(s.length() == 0 ?
                                               View.INVISIBLE :
                                               View.VISIBLE);
            }
        });
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable s) {
                imgvView1.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        edtPassword2.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable s) {
                imgvView2.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({
            R.id.imgv_view0, R.id.imgv_view1, R.id.imgv_view2,
            R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_view0:
            case R.id.imgv_view1:
            case R.id.imgv_view2:
                // The icon's selected state doubles as the "characters shown" flag, and each tap
                // flips it.
                view.setSelected(!view.isSelected());
                // The icon is matched to its field by comparing references with the bound icons.
                // The last fallback, edtPassword2, is reached here only for imgvView2 because of
                // the case labels above.
                EditText editText = view == imgvView0 ?
                        edtOldPassword :
                        view == imgvView1 ?
                                edtPassword :
                                edtPassword2;
                // VISIBLE_PASSWORD shows the characters while PASSWORD masks them. Both keep
                // TYPE_CLASS_TEXT, so only the masking changes.
                editText.setInputType(view.isSelected() ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                break;
            case R.id.tv_sure:
                sure();
                break;
            default:
        }


    }

    /**
     * Checks run in a fixed order and stop at the first failure. An empty old password comes
     * first, then either new field being empty, then a mismatch. For example, old "a" with new "x"
     * and "y" reaches the mismatch toast, while "x" and "" gets the new-password prompt. Only
     * length is checked, so spaces pass.
     */
    private void sure() {

        String oldPwd = edtOldPassword.getText().toString();
        String password1 = edtPassword.getText().toString();
        String password2 = edtPassword2.getText().toString();

        if (oldPwd.length() == 0) {
            showToast("请输入旧密码");
            return;
        }
        if (password1.length() != 0 && password2.length() != 0) {

            if (!password1.equals(password2)) {
                showToast("密码不一致");
                return;
            }
        } else {
            showToast("请输入新密码");
            return;
        }

        // The progress indicator is shown before the request, and both callbacks below hide it
        // again.
        showPb();
        // The new password is the first argument and the old one the second.
        Api.ins().changePassword(password1,
                oldPwd).execute(new ResultCallback() {
            @Override public void onSuccess() {
                hidePb();
                showToast("修改密码成功");
                finish();
            }

            // On failure the screen stays open with the entered text, and this callback shows no
            // toast.
            @Override public void onFail(int code, String msg) {
                hidePb();
            }
        });
    }


}
