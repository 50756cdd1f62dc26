/*
 * Shows the app version and an HTML "about" page in a WebView. Tapping either protocol label opens
 * the user agreement or the privacy policy in TextActivity. All three texts come from
 * Api.ins().configInfo with a different key, and each response is read through
 * getData().getBaseData().getContent(). Every onFail is empty, so a failed request leaves the page
 * or tap with no visible result.
 */
package com.belvenia.drugcare.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.result.ConfigResult;
import com.belvenia.drugcare.utils.GlobalUtils;
import com.belvenia.drugcare.utils.WebViewUtil;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_protocal1)
    TextView tvProtocal1;
    @BindView(R.id.tv_protocal2)
    TextView tvProtocal2;

    /**
     * Relies on the ButterKnife-bound views from onCreate, so binding must already have happened
     * when this runs. The WebView is configured before aboutUs() starts the request whose HTML it
     * will render.
     */
    @Override
    protected void init() {
        initWebView();
        String version = "版本号:v" + GlobalUtils.getVersionName();
        tvVersion.setText(version);
        tvProtocal1.setText("<用户协议>");
        tvProtocal2.setText("<隐私政策>");
        aboutUs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate, so the layout from setLayoutId must already be set
        // at this point, or the @BindView fields stay unresolved.
        ButterKnife.bind(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_about_us;
    }


    @OnClick({R.id.tv_protocal1, R.id.tv_protocal2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_protocal1:
                agreement();
                break;
            case R.id.tv_protocal2:
                privates();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the "key-about" config and renders its content as HTML; the WebView settings applied
     * in initWebView must be in place before the load.
     */
    public void aboutUs() {
        Api.ins().configInfo("key-about").execute(new TCallback<ConfigResult>(ConfigResult.class) {
            @Override
            public void onResponse(ConfigResult t) {
                WebViewUtil.loadHtml(t.getData().getBaseData().getContent(), webView);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Fetches the "key-agreement" text on every tap and opens it in TextActivity with the
     * agreement heading; nothing is cached between taps.
     */
    private void agreement() {
        Api.ins().configInfo("key-agreement").execute(new TCallback<ConfigResult>(ConfigResult.class) {
            @Override
            public void onResponse(ConfigResult t) {
                String content = t.getData().getBaseData().getContent();
                TextActivity.toActivity(AboutUsActivity.this, "用户协议", content);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Same flow as agreement() but with the "key-private" key and the privacy-policy heading.
     */
    private void privates() {
        Api.ins().configInfo("key-private").execute(new TCallback<ConfigResult>(ConfigResult.class) {
            @Override
            public void onResponse(ConfigResult t) {
                String content = t.getData().getBaseData().getContent();
                TextActivity.toActivity(AboutUsActivity.this, "隐私政策", content);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    private void initWebView() {
        WebViewUtil.setWebViewSetting(webView);
    }

}
