/*
 * Login screen that pre-fills its fields from the cached account and password, lets the user show
 * or hide the password and clear the name, and sends the pair to Api.login. A successful login
 * stores the user and token in Api, opens MainActivity as a fresh task and caches the typed
 * values, which the launch screen reads for auto-login. Other buttons open registration, or open
 * MainActivity without logging in.
 */
package com.belvenia.drugcare.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.MainActivity;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.result.LoginResult;
import com.belvenia.drugcare.utils.ACacheUtil;
import com.belvenia.drugcare.utils.AcacheKey;
import com.belvenia.drugcare.utils.StringUtil;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.imgv_view)
    ImageView imgvView;
    @BindView(R.id.imgv_clear)
    ImageView imgvClear;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_registe)
    TextView tvRegiste;
    @BindView(R.id.tv_login_client)
    TextView tvLoginClient;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the click handler to this activity.
        ButterKnife.bind(LoginActivity.this);
    }

    @Override
    protected void init() {
        // The show-password toggle stays hidden until the password field has text.
        imgvView.setVisibility(View.INVISIBLE);

        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing one character shows the toggle; deleting back to empty hides it
                // again.
                imgvView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });


        String account = (String) ACacheUtil.get(AcacheKey.ACCOUNT);
        String password = (String) ACacheUtil.get(AcacheKey.PASSWORD);
        // Only a non-empty cached account fills the fields, and the cached password is filled
        // alongside it.
        if (!StringUtil.isEmpty(account)) {
            edtName.setText(account);
            edtPassword.setText(password);
        }

    }

    @OnClick({R.id.tv_login, R.id.imgv_clear, R.id.tv_registe, R.id.tv_login_client, R.id.imgv_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.imgv_clear:
                edtName.setText("");
                break;
            case R.id.imgv_view:
                // The toggle's selected state records visibility: selected shows the password as
                // plain text, unselected masks it.
                view.setSelected(!view.isSelected());
                edtPassword.setInputType(view.isSelected() ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                break;
            case R.id.tv_registe:
                startActivity(new Intent(this, RegisteActivity.class));
                // Registration replaces this screen, which is finished.
                finish();
                break;
            case R.id.tv_login_client:
                loginClient();
                break;
            default:
                break;
        }
    }

    private void loginClient() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes this and earlier activities of the task, so back from
        // MainActivity does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void login() {
        // An empty name or password stops before any request, with the same prompt for both.
        if (StringUtils.isEmpty(edtName.getText().toString())) {
            showToast("请完善信息");
            return;
        }
        if (StringUtils.isEmpty(edtPassword.getText().toString())) {
            showToast("请完善信息");
            return;
        }
        String userName = edtName.getText().toString();
        String password = edtPassword.getText().toString();
        showPb();
        Api.ins().login(userName, password).execute(new TCallback<LoginResult>(LoginResult.class, false) {
            @Override
            public void onResponse(LoginResult ret) {
                hidePb();
                Api.ins().setUser(ret.getData().getBaseData());
                Api.ins().setToken(ret.getData().getToken());
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Caches what was typed, for pre-fill here and auto-login at launch; it still
                // reads the fields after startActivity because this activity is not finished here.
                saveInfo();
            }

            @Override
            public void onFail(int code, String mess) {
                hidePb();
                // Only a non-empty server message is shown; otherwise the failure only hides
                // progress.
                if (!StringUtil.isEmpty(mess)) {
                    showToast(mess);
                }
            }
        });
    }

    @Override
    public Boolean statusBarLightMode() {
        return true;
    }

    void saveInfo() {
        ACacheUtil.put(AcacheKey.ACCOUNT, edtName.getText().toString());
        ACacheUtil.put(AcacheKey.PASSWORD, edtPassword.getText().toString());
    }
}
