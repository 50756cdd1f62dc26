/*
 * Launch screen that first checks a cached agreement flag. Without the flag, a dialog shows the
 * agreement text with two links whose content comes from the config API, and accepting stores the
 * flag and moves on. With the flag set, the screen shows a cached ad image, or nothing, for a
 * timed delay while an automatic login with the cached account and password runs alongside it. The
 * delay callback, the login callbacks and onResume share the status and isClickAd fields, so
 * whichever of ad end or login reply comes second decides when MainActivity is opened.
 */
package com.belvenia.drugcare.view.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.MainActivity;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.AdInfoBean;
import com.belvenia.drugcare.bean.result.ConfigResult;
import com.belvenia.drugcare.bean.result.LoginResult;
import com.belvenia.drugcare.utils.ACacheUtil;
import com.belvenia.drugcare.utils.AcacheKey;
import com.belvenia.drugcare.utils.StringUtil;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.widgets.dialog.GeneralDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class InitActivity extends BaseActivity {

    @BindView(R.id.imgv)
    ImageView imgv;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_init;
    }

    /**
     * Posts the ad-end callback on the thread that created the activity; onDestroy removes
     * whatever is still pending.
     */
    Handler mHandler = new Handler();
    /**
     * Ad settings read from the cache in init; the click listener reads the link from it only when
     * the image is tapped.
     */
    AdInfoBean adInfoBean;

    @Override
    protected void init() {
        // A missing value counts as not yet agreed, so a first launch goes to the agreement
        // dialog.
        Boolean isReadProtocal = (Boolean) ACacheUtil.get(AcacheKey.IS_READ_PROTOCAL);
        if (isReadProtocal != null && isReadProtocal) {
            adInfoBean = (AdInfoBean) ACacheUtil.get(AcacheKey.AD_INFO);
            // The ad image is shown only when the cached ad exists, is enabled and has an image
            // path; otherwise the else branch waits a fixed 3 seconds with the same ad-end
            // handling.
            if (adInfoBean != null && adInfoBean.isShow() && adInfoBean.getImgPath() != null) {
                Glide.with(this).load(adInfoBean.getImgPath()).into(imgv);
                if(adInfoBean.getDirect()){
                    imgv.setOnClickListener(view->{
                        // A link rejected by either StringUtil.isUrl or RegexUtils.isURL makes the
                        // tap do nothing; only a link passing both opens a view intent.
                        if(!StringUtil.isUrl(adInfoBean.getLink()))return;
                        if(RegexUtils.isURL(adInfoBean.getLink())){
                            Uri uri = Uri.parse(adInfoBean.getLink());
                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            startActivity(intent);
                            // Marks that the user left for the ad, so the delay callback does not
                            // navigate; onResume decides instead when the user comes back.
                            isClickAd=true;
                        }
                    });
                }
                // Ad end: if login has not answered (status 0), record 1 so the login callback
                // navigates itself; if login already answered, navigate now for status 2 or 3.
                // Example: getTime() of 5 gives a 5000 ms delay.
                mHandler.postDelayed(() -> {
                    if(status==0){ //登录未返回，标记广告结束
                        status=1;
                    }
                    if(isClickAd)return;
                    if(status==2){//登陆接口回来
                        toLoginActivity();
                    }else if(status==3){
                        toMainActivity();
                    }
                }, adInfoBean.getTime() * 1000);
            } else {
                // Same ad-end handling as the ad branch, with a fixed 3000 ms delay when no ad is
                // shown.
                mHandler.postDelayed(() -> {
                    if(status==0){ //登录未返回，标记广告结束
                        status=1;
                    }
                    if(isClickAd)return;
                    if(status==2){//登陆接口回来
                        toLoginActivity();
                    }else if(status==3){
                        toMainActivity();
                    }
                }, 3000);
            }
            // Called after the delay is posted; its callbacks check status to learn whether the ad
            // period has already ended.
            initLogin();
        } else {//显示隐私政策
            // First launch: the left button exits the process, while the right one stores the
            // agreement flag, which sends later launches down the ad and auto-login path, and then
            // leaves this screen.
            new GeneralDialog.Builder(this)
                    .setTitle("用户协议和隐私政策")
                    .isTitleShow(true)
                    .setContent(generatProtocalInfo()).setContentViewGravity(Gravity.LEFT)
                    .setLeftAndRight("暂不使用", "同意", new GeneralDialog.Builder.LeftAndRightAble() {
                        @Override
                        public void onLeftClick(GeneralDialog dia) {
                            System.exit(0);
                        }

                        @Override
                        public void onRightClick(GeneralDialog dia) {
                            dia.dismiss();
                            ACacheUtil.put(AcacheKey.IS_READ_PROTOCAL, true);
                            toLoginActivity();
                            finish();
                        }
                    }).create().show();
        }

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.INTERNET).subscribe(granted -> {

        });
    }

    //0：初始；1：广告结束；2：登录失败或未登录；3：登录成功
    private int status=0;
    /**
     * True after the ad link was opened; while set, the delay callback does not navigate and
     * onResume takes over.
     */
    private boolean isClickAd=false;

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the ad: status 0 means the delay has not fired yet, so clearing the flag
        // lets it navigate as usual; status 1 does nothing here because the pending login callback
        // navigates; status 2 or 3 navigates now.
        if(isClickAd){
            if(status==0){
                isClickAd=false;
                return;
            }
            if(status==2){
                toLoginActivity();
            }
            if(status==3){
                toMainActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending ad-end callback so it cannot start an activity after this one is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the dialog text with both bracketed titles coloured and clickable; indexOf finds each
     * start and the span ends at start plus title length. Example: the first title starts at index
     * 8 and is 6 characters long, so its spans cover 8 to 14.
     */
    private SpannableString generatProtocalInfo() {
        String content = "请您务必仔细阅读《用户协议》和《隐私协议》条款。后台不采集您的任何个人信息，也不鉴别您信息的真实性。因为考试或提问等需要，在服务器上留有的个人信息，您可以在“设置”中查看、变更、删除。如您同意，请点击“同意”开始接受我们的服务";
        int userProtocalStart = content.indexOf("《用户协议》");
        int privateProtocalStart = content.indexOf("《隐私协议》");
        ClickableSpan userProtocalSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Shows progress while the text is fetched by its config key; success opens it in
                // TextActivity, failure only hides progress.
                showPb();
                Api.ins().configInfo("key-agreement").execute(new TCallback<ConfigResult>(ConfigResult.class) {
                    @Override
                    public void onResponse(ConfigResult ret) {
                        hidePb();
                        String cont = ret.getData().getBaseData().getContent();
                        TextActivity.toActivity(InitActivity.this, "用户协议", cont);
                    }

                    @Override
                    public void onFail(int code, String mess) {
                        hidePb();
                    }
                });

            }
        };
        ClickableSpan privateProtocalSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                showPb();
                Api.ins().configInfo("key-private").execute(new TCallback<ConfigResult>(ConfigResult.class) {
                    @Override
                    public void onResponse(ConfigResult ret) {
                        hidePb();
                        String cont = ret.getData().getBaseData().getContent();
                        TextActivity.toActivity(InitActivity.this, "隐私政策", cont);
                    }

                    @Override
                    public void onFail(int code, String mess) {
                        hidePb();
                    }
                });
            }
        };

        SpannableString spanText = new SpannableString(content);
        ForegroundColorSpan fcs = new ForegroundColorSpan(0xFF0A8EFF);
        // EXCLUSIVE_EXCLUSIVE keeps the colour and click from spreading to text inserted at either
        // edge of a title.
        spanText.setSpan(fcs, userProtocalStart, userProtocalStart + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fcs = new ForegroundColorSpan(0xFF0A8EFF);
        spanText.setSpan(fcs, privateProtocalStart, privateProtocalStart + "《隐私协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(userProtocalSpan, userProtocalStart, userProtocalStart + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(privateProtocalSpan, privateProtocalStart, privateProtocalStart + "《隐私协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * Both navigation helpers start MainActivity and finish this screen, so back does not return
     * to it.
     */
    private void toMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void toLoginActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Auto-login runs only when both cached values are non-empty; otherwise status is set to 2 at
     * once, so the ad-end callback navigates.
     */
    private void initLogin() {
        String account = (String) ACacheUtil.get(AcacheKey.ACCOUNT);
        String password = (String) ACacheUtil.get(AcacheKey.PASSWORD);
        if (!StringUtil.isEmptyOrNull(account) && !StringUtil.isEmptyOrNull(password)) {
            Api.ins().login(account, password).execute(new TCallback<LoginResult>(LoginResult.class) {

                @Override
                public void onResponse(LoginResult ret) {
                    // User and token are stored in Api before any navigation; if the ad already
                    // ended (status 1) go now, otherwise record 3 for the delay callback or
                    // onResume.
                    Api.ins().setUser(ret.getData().getBaseData());
                    Api.ins().setToken(ret.getData().getToken());
                    if(status==1){
                        toMainActivity();
                    }else{
                        status=3;
                    }
                }

                @Override
                public void onFail(int code, String mess) {
                    if(status==1){ //广告结束登陆还未返回，直接进入登陆页面
                        toLoginActivity();
                    }else{   //登陆接口已返回
                        status=2;
                    }
                }
            });
        } else {
            status=2;
        }
    }
}
