/*
 * Shows a help screen with three entries and a contact line, each of which fetches or opens
 * content when tapped. On setup it asks the config service for the value under "key-phone", stores
 * it in connectPhone and renders it in tvConnect. Tapping either of the first two entries fetches
 * config text under that entry's own key and opens it in TextActivity with a fixed title; the
 * third opens AboutUsActivity. Tapping the contact line shows a confirm dialog, and only its right
 * button goes on to callPhone, which dials once the CALL_PHONE permission is granted.
 */
package com.belvenia.drugcare.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseFragment;
import com.belvenia.drugcare.bean.result.ConfigResult;
import com.belvenia.drugcare.utils.GlobalUtils;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.view.activity.AboutUsActivity;
import com.belvenia.drugcare.view.activity.TextActivity;
import com.belvenia.drugcare.widgets.dialog.GeneralDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class AnswerFragment extends BaseFragment {

    /**
     * Read by callPhone after the user confirms; it is written only from the key-phone config
     * response.
     */
    String connectPhone = null;
    @BindView(R.id.tv_connect)
    TextView tvConnect;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_answer;
    }

    @Override
    public void doMore(Bundle savedInstanceState) {
        Api.ins().configInfo("key-phone").execute(new TCallback<ConfigResult>(ConfigResult.class) {
            @Override
            public void onResponse(ConfigResult result) {
                // connectPhone stays null until this succeeds; until then callPhone does nothing.
                connectPhone = result.getData().getBaseData().getContent();
                String content = "联系电话：" + connectPhone;
                // Passes the number as the part of the label to color with 0xff0a8eff.
                GlobalUtils.textViewWithColor(tvConnect, 0xff0a8eff, content, connectPhone);
            }

            @Override
            public void onFail(int err, String msg) {

            }
        });
    }

    @OnClick({R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.tv_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_1:
                companyExamIdea();
                break;
            case R.id.layout_2:
                manufacturerExamIdea();
                break;
            case R.id.layout_3:
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.tv_connect:
                // Dialing waits for this confirmation; the left button only dismisses the dialog.
                new GeneralDialog.Builder(getContext())
                        .setTitle("是否立刻呼叫客服电话")
                        .isTitleShow(true)
                        .setLeftAndRight("取消", "立刻呼叫", new GeneralDialog.Builder.LeftAndRightAble() {
                            @Override
                            public void onLeftClick(GeneralDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(GeneralDialog dialog) {
                                dialog.dismiss();
                                callPhone();
                            }
                        }).create().show();
                break;
        }
    }


    void callPhone() {
        // The field is copied before the null check so the permission callback dials the number
        // seen when the request started.
        final String phone = connectPhone;
        if (phone == null) return;
        // RxPermissions prompts only if the permission is not already granted; a denial emits
        // false and nothing further happens.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> {
                    if (granted) {
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which is why CALL_PHONE must be granted first.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                        startActivity(intent);
                    }
                });

    }


    void companyExamIdea() {
        // Each tap issues a new request; the page opens only after the response arrives, and a
        // failure shows nothing.
        Api.ins().configInfo("key-company-exam-idea").execute(new TCallback<ConfigResult>(ConfigResult.class) {
            @Override
            public void onResponse(ConfigResult result) {
                String content = result.getData().getBaseData().getContent();
                TextActivity.toActivity(getActivity(), "所在单位考试方法", content);
            }

            @Override
            public void onFail(int err, String msg) {

            }
        });
    }

    /**
     * Same flow as companyExamIdea, with its own config key and page title.
     */
    void manufacturerExamIdea() {
        Api.ins().configInfo("key-manufacturer-exam-idea").execute(new TCallback<ConfigResult>(ConfigResult.class) {
            @Override
            public void onResponse(ConfigResult result) {
                String content = result.getData().getBaseData().getContent();
                TextActivity.toActivity(getActivity(), "上游厂商考试方法", content);

            }

            @Override
            public void onFail(int err, String msg) {

            }
        });
    }
}
