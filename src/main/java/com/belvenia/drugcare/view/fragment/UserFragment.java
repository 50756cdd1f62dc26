/*
 * Shows the user's profile screen and routes its taps. It fills the header from the Api.ins()
 * login state, opens feature screens only for a logged-in user, and runs logout, account deletion
 * and the update check. doMore renders once and then registers with EventBus, so each UserInfo
 * posted later re-renders the header on the main thread. The update check compares the server
 * version number with the installed one, asks for confirmation, then requests storage permissions
 * before passing the APK address to UpdateDialog. Logout and deletion both reset Api's user and
 * restart LoginActivity in a cleared task.
 */
package com.belvenia.drugcare.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseFragment;
import com.belvenia.drugcare.bean.UserInfo;
import com.belvenia.drugcare.bean.result.VersionResult;
import com.belvenia.drugcare.utils.ACacheUtil;
import com.belvenia.drugcare.utils.AcacheKey;
import com.belvenia.drugcare.utils.GlobalUtils;
import com.belvenia.drugcare.utils.ohhttphelper.ResultCallback;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.view.activity.CertificateActivity;
import com.belvenia.drugcare.view.activity.ChangePwdActivity;
import com.belvenia.drugcare.view.activity.LoginActivity;
import com.belvenia.drugcare.view.activity.MyQuestionActivity;
import com.belvenia.drugcare.view.activity.MyScoreActivity;
import com.belvenia.drugcare.view.activity.SettingActivity;
import com.belvenia.drugcare.widgets.dialog.GeneralDialog;
import com.belvenia.drugcare.widgets.dialog.UpdateDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseFragment {

    /**
     * Bound by ButterKnife from the fragment layout; tvLogin and tvLoginout are shown one at a
     * time, toggled by updateLoginStatus.
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.imgv_profit)
    ImageView imgvProfit;
    @BindView(R.id.tv_loginout)
    TextView tvLoginout;
    @BindView(R.id.tv_flag)
    TextView tvFlag;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void doMore(Bundle savedInstanceState) {
        // The header is rendered before registering, so it is correct even if no UserInfo event
        // ever arrives; later events call the same method.
        updateLoginStatus();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the register in doMore; EventBus holds its subscribers, so staying
        // registered would keep this fragment reachable and still deliver events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * One handler serves all ids. Login, logout and the version check work for guests; every other
     * entry first passes through isLogin.
     */
    @OnClick({R.id.imgv_profit, R.id.tv_login, R.id.layout_certificate, R.id.layout_my_score, R.id.layout_release, R.id.layout_update_pwd, R.id.layout_version, R.id.imgv_setting, R.id.tv_loginout, R.id.layout_my_question})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_loginout:
                // Drops the user and token and stores null under the password key, leaving the
                // cached account untouched, unlike delUser, which clears both keys.
                Api.ins().setUser(null);
                Api.ins().setToken("");
                ACacheUtil.put(AcacheKey.PASSWORD, null);
                Intent intent = new Intent(getContext(), LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK finishes every activity in the current task,
                // so Back from LoginActivity cannot return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.tv_login:
                Intent intent1 = new Intent(getContext(), LoginActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                break;
            case R.id.layout_certificate:
                if (isLogin()) startActivity(new Intent(getContext(), CertificateActivity.class));
                break;
            case R.id.layout_my_score:
                if (isLogin()) startActivity(new Intent(getContext(), MyScoreActivity.class));
                break;
            case R.id.layout_release:
                // Deletion is confirmed in a dialog before any request is sent; see delUser.
                if (isLogin()) delUser();
                break;
            case R.id.layout_update_pwd:
                if (isLogin()) startActivity(new Intent(getContext(), ChangePwdActivity.class));
                break;
            case R.id.layout_version:
                version();
                break;
            case R.id.imgv_setting:
                if (isLogin()) startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.layout_my_question:
                if (isLogin()) startActivity(new Intent(getContext(), MyQuestionActivity.class));
                break;
        }
    }

    /**
     * Called for each posted UserInfo. The payload is ignored because updateLoginStatus reads the
     * user back from Api.ins().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvUserInfo(UserInfo info) {
        updateLoginStatus();
    }

    /**
     * Chooses between two header states by Api.ins().isLogin(). The logged-in branch dereferences
     * getUser() directly, so isLogin returning true must imply a non-null user.
     */
    void updateLoginStatus() {
        if (Api.ins().isLogin()) {
            UserInfo data = Api.ins().getUser();
            tvLogin.setVisibility(View.GONE);
            tvLoginout.setVisibility(View.VISIBLE);
            tvName.setText(data.getNick());
            tvAccount.setText("账号：" + data.getUserName());
            tvFlag.setText(data.getRoleName());
            tvFlag.setTextColor(getResources().getColor(R.color.colorPrimary));
            // Glide.with(this) ties the image request to this fragment's lifecycle.
            Glide.with(this).load(data.getPortrait()).into(imgvProfit);
        } else {
            // Guest state shows empty labels, a guest tag, and grey tag text in place of the
            // primary colour.
            tvLogin.setVisibility(View.VISIBLE);
            tvLoginout.setVisibility(View.GONE);
            tvName.setText("昵称：");
            tvAccount.setText("账号：");
            tvFlag.setText("游客");
            tvFlag.setTextColor(getResources().getColor(R.color.colorText_999));
        }
    }

    /**
     * 更新apk
     */
    private void version() {
        // Each callback hides the indicator first, so it comes down whether the request fails or
        // succeeds.
        showPb();
        Api.ins().version().execute(new TCallback<VersionResult>(VersionResult.class) {

            @Override
            public void onFail(int error_code, String msg) {
                hidePb();
            }

            @Override
            public void onResponse(VersionResult model) {
                hidePb();
                // An update is offered only when the server number is strictly greater. For
                // example, installed 12 against server 13 shows the dialog, while 13 against 13
                // falls through to the up-to-date toast.
                if (GlobalUtils.getVersionCode() < model.getData().getBaseData().getVerisonNum()) {
                    GeneralDialog.Builder builder = new GeneralDialog.Builder(getContext())
                            .setTitle("检测更新")
                            .isTitleShow(true)
                            .setContent(model.getData().getBaseData().getContent());
                    // Type 1 offers only a confirm button; any other type adds a cancel button
                    // that just dismisses.
                    if (model.getData().getBaseData().getType() == 1) {
                        builder .setOneButton("确定", v->{
                                    v.dismiss();
                                    // The dialog is dismissed first, then the APK link from the
                                    // response is passed through Api.url before the download.
                                    String apkUrl = Api.url(model.getData().getBaseData().getApkLink());
                                    downloadApk(apkUrl);
                                }
                        );
                    } else {
                        builder .setLeftAndRight("取消", "确定", new GeneralDialog.Builder.LeftAndRightAble() {
                                    @Override
                                    public void onLeftClick(GeneralDialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(GeneralDialog dialog) {
                                        dialog.dismiss();
                                        String apkUrl = Api.url(model.getData().getBaseData().getApkLink());
                                        downloadApk(apkUrl);
                                    }
                                });

                    }
                    builder.create().show();
                } else {
                    showToast("已经是最新版本");
                }
            }
        });
    }

    /**
     * Asks for confirmation, then calls the delete endpoint. Only on success are the cached
     * password and account cleared, the user reset and LoginActivity started in a fresh task; a
     * failure changes nothing on screen.
     */
    private void delUser() {
        new GeneralDialog.Builder(getContext())
                .setTitle("是否注销用户？")
                .isTitleShow(true)
                .setLeftAndRight("取消", "确定", new GeneralDialog.Builder.LeftAndRightAble() {
                    @Override
                    public void onLeftClick(GeneralDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(GeneralDialog dialog) {
                        dialog.dismiss();
                        Api.ins().delUser().execute(new ResultCallback() {

                            @Override
                            public void onSuccess() {
                                ACacheUtil.clear(AcacheKey.PASSWORD);
                                ACacheUtil.clear(AcacheKey.ACCOUNT);
                                Api.ins().setUser(null);
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(int error_code, String msg) {
                            }
                        });
                    }
                })
                .create().show();
    }

    /**
     * RxPermissions requests both storage permissions together and emits one boolean that is true
     * only if all were granted. Only then is UpdateDialog shown and the download started.
     */
    private void downloadApk(String apkUrl) {
        new RxPermissions(UserFragment.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        UpdateDialog updateDialog = new UpdateDialog(getContext());
                        updateDialog.show();
                        updateDialog.downLoad(apkUrl);
                    } else {
                        Toast.makeText(getContext(), "没有读写权限，无法更新apk", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Gate for member-only entries: returns true when logged in, otherwise shows a sign-in toast
     * and returns false.
     */
    private boolean isLogin() {
        if (!Api.ins().isLogin()) {
            showToast("您现在还未登陆，请先登陆");
            return false;
        }
        return true;
    }
}
