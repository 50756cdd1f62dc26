/*
 * Runs the last registration step. The user picks a province, then a city, then an area in picker
 * dialogs. Each lower list is fetched using the parent id already stored in the RegisteBean, and
 * choosing a level clears the labels of the levels below it. The confirm button is enabled only
 * while all three labels are non-empty. Confirming registers with every bean field and then logs
 * in with the same credentials. It stores the user and token, opens MainActivity in a fresh task
 * and caches the credentials.
 */
package com.belvenia.drugcare.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.MainActivity;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.RegisteBean;
import com.belvenia.drugcare.bean.result.AreaResult;
import com.belvenia.drugcare.bean.result.CityResult;
import com.belvenia.drugcare.bean.result.LoginResult;
import com.belvenia.drugcare.bean.result.ProvinceResult;
import com.belvenia.drugcare.bean.result.RegisteResult;
import com.belvenia.drugcare.utils.ACacheUtil;
import com.belvenia.drugcare.utils.AcacheKey;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;

import java.util.ArrayList;
import java.util.List;

public class RegisteAreaActivity extends BaseActivity {
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * Registration data from the earlier screens; this screen adds province, city and area ids to
     * it.
     */
    RegisteBean bean;
    /**
     * The last fetched list for each level. Picker callbacks read these fields when a selection is
     * made, so the city and area callbacks always see the latest list.
     */
    ProvinceResult provinceResult;
    CityResult cityResult;
    AreaResult areaResult;
    OptionsPickerView provincePickerView;
    OptionsPickerView cityPickerView;
    OptionsPickerView areaPickerView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_registe_area;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        // The bean arrives from RegisteIdentityActivity under "registeInfo", already holding the
        // account, password and role id.
        bean = (RegisteBean) getIntent().getSerializableExtra("registeInfo");
        // All three labels start empty, so the confirm button starts disabled.
        resetSureBtn();
    }

    @OnClick({R.id.layout_province, R.id.layout_city, R.id.layout_area, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_province:
                province();
                break;
            case R.id.layout_city:
                city();
                break;
            case R.id.layout_area:
                area();
                break;
            case R.id.tv_sure:
                sure();
                break;
        }
    }

    private void province() {
        // The province list does not depend on any parent id, so it is fetched at most once per
        // successful load and then reused.
        if (provinceResult == null) {
            showPb();
            Api.ins().provinceList().execute(new TCallback<ProvinceResult>(ProvinceResult.class) {
                @Override
                public void onFail(int code, String msg) {
                    hidePb();
                }

                @Override
                public void onResponse(ProvinceResult result) {
                    hidePb();
                    provinceResult = result;
                    pickProvince();
                }
            });
        } else {
            pickProvince();
        }
    }

    /**
     * Fetched on every tap using the province id currently in the bean. The request is sent even
     * before a province is picked; pickCity then only shows a toast and opens no picker.
     */
    private void city() {
            showPb();
            Api.ins().cityList(bean.getProvinceId()).execute(new TCallback<CityResult>(CityResult.class) {
                @Override
                public void onFail(int code, String msg) {
                    hidePb();
                }

                @Override
                public void onResponse(CityResult result) {
                    hidePb();
                    cityResult = result;
                    pickCity();
                }
            });
    }

    /**
     * Likewise fetched on every tap with the bean's current city id, and pickArea refuses while
     * either parent label is empty.
     */
    private void area() {
            showPb();
            Api.ins().areaList(bean.getCityId()).execute(new TCallback<AreaResult>(AreaResult.class) {
                @Override
                public void onFail(int code, String msg) {
                    hidePb();
                }

                @Override
                public void onResponse(AreaResult result) {
                    hidePb();
                    areaResult = result;
                    pickArea();
                }
            });
    }

    private void sure() {
        // These checks mirror the condition in resetSureBtn, and a toast names the first empty
        // level.
        if (tvProvince.getText().length() == 0) {
            showToast("请选择省份");
            return;
        }
        if (tvCity.getText().length() == 0) {
            showToast("请选择市区");
            return;
        }
        if (tvArea.getText().length() == 0) {
            showToast("请选择区县");
            return;
        }

        showPb();
        // Sends the role id chosen on the identity screen along with the account, password and
        // region ids.
        Api.ins().registe(bean.getAccount(), bean.getPassword(), bean.getProvinceId(), bean.getCityId(), bean.getAreaId(),
                bean.getRoleId()).execute(new TCallback<RegisteResult>(RegisteResult.class) {
            @Override
            public void onFail(int code, String msg) {
                hidePb();
            }

            @Override
            public void onResponse(RegisteResult registeResult) {
                hidePb();
                // The registration response body is not read; any successful response moves
                // straight on to logging in.
                login();
            }
        });
    }

    private void pickProvince() {
        if (provinceResult == null) {
            return;
        }
        // The province picker is built and filled once, because its list never changes.
        if (provincePickerView == null) {
            List<String> options1Items = new ArrayList<>();
            for (ProvinceResult.DataBean.BaseDataBean bean : provinceResult.getData().getBaseData()) {
                options1Items.add(bean.getTitle());
            }
            provincePickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                bean.setProvinceId(provinceResult.getData().getBaseData().get(options1).getProvinceId());
                tvProvince.setText(provinceResult.getData().getBaseData().get(options1).getTitle());
                tvCity.setText("");
                tvArea.setText("");
                resetSureBtn();
            })
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setTitleText("选择省份")
                    .build();
            provincePickerView.setPicker(options1Items);
        }

        provincePickerView.show();
    }

    private void pickCity() {
        // The check is on the province label, not the city list. For example, tapping city before
        // any province is picked still fetches a list but only shows a toast.
        if (tvProvince.getText().length() == 0) {
            showToast("请选择所在省份");
            return;
        }
        // The picker object is built only once, but its options are rebuilt on every call because
        // the city list changes with the province.
        if (cityPickerView == null) {
            cityPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                CityResult.DataBean.BaseDataBean bean1 = cityResult.getData().getBaseData().get(options1);
                bean.setCityId(bean1.getCityId());
                tvCity.setText(bean1.getTitle());
                tvArea.setText("");
                resetSureBtn();
            })
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setTitleText("选择市区")
                    .build();
        }
        List<String> options1Items = new ArrayList<>();
        for (CityResult.DataBean.BaseDataBean bean : cityResult.getData().getBaseData()) {
            options1Items.add(bean.getTitle());
        }
        cityPickerView.setPicker(options1Items);
        cityPickerView.show();
    }

    private void pickArea() {
        if (tvProvince.getText().length() == 0) {
            showToast("请选择所在省份");
            return;
        }
        if (tvCity.getText().length() == 0) {
            showToast("请选择所在市区");
            return;
        }
        // Built once and refilled on each call, the same as the city picker; choosing an area
        // clears nothing below it.
        if (areaPickerView == null) {
            areaPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                tvArea.setText(areaResult.getData().getBaseData().get(options1).getTitle());
                bean.setAreaId(areaResult.getData().getBaseData().get(options1).getAreaId());
                resetSureBtn();
            })
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setTitleText("选择区镇")
                    .build();
        }
        List<String> options1Items = new ArrayList<>();
        for (AreaResult.DataBean.BaseDataBean bean : areaResult.getData().getBaseData()) {
            options1Items.add(bean.getTitle());
        }
        areaPickerView.setPicker(options1Items);
        areaPickerView.show();
    }

    private void login() {
        showPb();
        Api.ins().login(bean.getAccount(), bean.getPassword()).execute(new TCallback<LoginResult>(LoginResult.class) {
            @Override
            public void onFail(int code, String msg) {
                hidePb();
            }

            @Override
            public void onResponse(LoginResult loginResult) {
                hidePb();
                // The user and token are stored before MainActivity starts, so the next screen can
                // use them.
                Api.ins().setUser(loginResult.getData().getBaseData());
                Api.ins().setToken(loginResult.getData().getToken());
                Intent intent = new Intent(RegisteAreaActivity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes the login and registration screens
                // from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                saveInfo();
            }
        });
    }

    /**
     * Caches the registered account and password under the ACCOUNT and PASSWORD keys after a
     * successful login.
     */
    void saveInfo() {
        ACacheUtil.put(AcacheKey.ACCOUNT, bean.getAccount());
        ACacheUtil.put(AcacheKey.PASSWORD, bean.getPassword());
    }

    void resetSureBtn() {
        // The button is enabled only when all three labels have text. For example, with province
        // and city set but area empty, it evaluates to false.
        boolean enabled = tvProvince.getText().length() > 0 && tvCity.getText().length() > 0 && tvArea.getText().length() > 0;
        tvSure.setEnabled(enabled);
    }
}
