/*
 * Lets the user edit their profile: nickname, real name, phone, role, province/city/area and
 * avatar. On start it loads the current profile into a shared UserInfo, which the pickers, the
 * avatar upload and the save step all change in place. Each location level is fetched from Api
 * before its picker opens, and the city and area lists are keyed by the id chosen one level up.
 * The avatar flow goes from a bottom dialog to an image source, then UCrop, then an upload that
 * stores the returned URL in userInfo. Save sends the accumulated userInfo and broadcasts it
 * through EventBus.
 */
package com.belvenia.drugcare.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.UserInfo;
import com.belvenia.drugcare.bean.result.AreaResult;
import com.belvenia.drugcare.bean.result.CityResult;
import com.belvenia.drugcare.bean.result.ProvinceResult;
import com.belvenia.drugcare.bean.result.UploadImageResult;
import com.belvenia.drugcare.bean.result.UserInfoResult;
import com.belvenia.drugcare.utils.CityUtils;
import com.belvenia.drugcare.utils.StringUtil;
import com.belvenia.drugcare.utils.UCropUtil;
import com.belvenia.drugcare.utils.ohhttphelper.ResultCallback;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.widgets.dialog.BottomSelectDilaog;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.edt_nickname)
    EditText edtNickname;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;

    @BindView(R.id.tv_identity)
    TextView tvRole;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.imgv_profit)
    ImageView imgvProfit;
    @BindView(R.id.tv_flag)
    TextView tvFlag;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;



    /**
     * Fetched once by province() and kept for the rest of the activity, so the province list is
     * requested from the server only on the first tap.
     */
    ProvinceResult provinceResult;
    /**
     * Replaced on every city() call because the cities depend on the province id currently stored
     * in userInfo.
     */
    CityResult cityResult;
    /**
     * Replaced on every area() call, keyed by the city id currently stored in userInfo.
     */
    AreaResult areaResult;
    List<String> provinceList;
    List<String> cityList;
    List<String> areaList;
    /**
     * Each picker is built lazily on first use and then reused; only its item list is refreshed
     * where the data can change.
     */
    OptionsPickerView identityPickerView;
    OptionsPickerView provincePickerView;
    OptionsPickerView cityPickerView;
    OptionsPickerView areaPickerView;
    /**
     * Created on the first avatar tap and reused afterwards, so its listeners are attached only
     * once.
     */
    BottomSelectDilaog headDialog;




    /**
     * Profile shared by the form, the pickers and the save request, assigned when reqUserInfo()
     * responds; pickers check it for null because they can fire before that response.
     */
    UserInfo userInfo;

    @Override
    protected void init() {
        // Location helper set up before anything else runs; the profile request comes last, after
        // the phone watcher is attached.
        CityUtils.init();
        tvError.setVisibility(View.GONE);
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvError.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                if (s.length() == 0) {
                    tvError.setVisibility(View.GONE);
                } else {
                    // Only a non-empty phone is checked, so clearing the field hides the error
                    // rather than flagging it.
                    boolean isPhone = StringUtil.isMobileNO(SettingActivity.this, s.toString());
                    tvError.setVisibility(isPhone ? View.GONE : View.VISIBLE);
                }

            }
        });

        reqUserInfo();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_setting;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler below to this activity's views.
        ButterKnife.bind(this);

    }


    /**
     * One click handler routes all taps; the location taps go through province()/city()/area(),
     * which fetch data before calling the pick methods.
     */
    @OnClick({R.id.tv_identity, R.id.tv_province, R.id.tv_city, R.id.tv_area, R.id.tv_save, R.id.imgv_profit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_identity:
                pickIdentity();
                break;
            case R.id.tv_province:
                province();
                break;
            case R.id.tv_city:
                city();
                break;
            case R.id.tv_area:
                area();
                break;
            case R.id.tv_save:
                updateUserInfo();
                break;
            case R.id.imgv_profit:
                if (headDialog == null) {
                    headDialog = new BottomSelectDilaog(this, 0);
                    headDialog.setOnSelectListener(new BottomSelectDilaog.OnSelectListener() {
                        @Override
                        public void onTop() {
                            UCropUtil.openAlbum(SettingActivity.this, 1);
                        }

                        @Override
                        public void onBottom() {
                            UCropUtil.handlepicture(SettingActivity.this);
                        }
                    });
                    // Dismissing the dialog calls changeBg(1f), passing a value of 1 to restore
                    // the dialog's background.
                    headDialog.setOnDismissListener(() -> headDialog.changeBg(1f));
                    headDialog.showAtLocation(layoutHeader, Gravity.BOTTOM, 0, 0);
                } else {
                    headDialog.showAtLocation(layoutHeader, Gravity.BOTTOM, 0, 0);
                }


                break;
        }
    }
    private Uri mImageUri = null;
    String headImgUrl = null;
    /**
     * Results are handled when resultCode is RESULT_OK, and a failed crop toasts; a cancelled pick
     * or crop leaves the avatar unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 crops the Uri that UCropUtil holds in its static imageUri field,
                // not anything carried in the Intent.
                case 1:
                    UCropUtil.startUCropCircle(SettingActivity.this, UCropUtil.imageUri);
                    break;
                case 11:
                    if (data != null) {
                        try {
                            // Code 11 takes only the first Matisse selection; any failure reading
                            // it is logged and the crop is skipped.
                            Uri imgUri = Matisse.obtainResult(data).get(0);
                            UCropUtil.startUCropCircle(this, imgUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    mImageUri = UCrop.getOutput(data);
                    // The cropped image is shown at once, but userInfo's portrait changes only
                    // when the upload succeeds. A save made before that still sends the old
                    // portrait URL.
                    Glide.with(this).load(mImageUri).into(imgvProfit);
                    String path = mImageUri.getPath();
                    Log.e(SettingActivity.class.getSimpleName(),"path ###"+path);
                    updateLoadImage(path);

                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            showToast("无法保存裁剪图片");
        }
    }

    /**
     * Called only by province() after provinceResult is loaded. The list of titles is built once
     * with the picker, in server order, so option1 indexes getBaseData() directly.
     */
    private void pickProvince() {
        if (provinceResult == null) {
            return;
        }
        if (provincePickerView == null) {
            List<String> provinceList = new ArrayList<>();
            for (ProvinceResult.DataBean.BaseDataBean bean : provinceResult.getData().getBaseData()) {
                provinceList.add(bean.getTitle());
            }

            provincePickerView = new OptionsPickerBuilder(this, (option1, option2, option3, v) -> {
                if (userInfo != null) {
                    userInfo.setProvinceId(provinceResult.getData().getBaseData().get(option1).getProvinceId());
                    // Picking a province resets city and area ids to -1 and clears their labels.
                    // The -1 makes updateUserInfo() refuse to save until both are picked again.
                    userInfo.setCityId(-1);
                    userInfo.setAreaId(-1);
                }


                tvProvince.setText(provinceResult.getData().getBaseData().get(option1).getTitle());
                tvCity.setText("");
                tvArea.setText("");
            })
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setTitleText("选择省份")
                    .build();

            provincePickerView.setPicker(provinceList);
        }

        provincePickerView.show();

    }


    private void pickCity() {
        // The check uses the province label, not the id, so a label loaded from the profile is
        // enough to open the city picker.
        if (tvProvince.getText().length() == 0) {
            showToast("请选择所在省份");
            return;
        }

        if (cityPickerView == null) {
            // The callback reads cityResult when it fires, so it always indexes the list most
            // recently set by city().
            cityPickerView = new OptionsPickerBuilder(this, (option1, option2, option3, v) -> {

                CityResult.DataBean.BaseDataBean bean = cityResult.getData().getBaseData().get(option1);
                if (userInfo != null) {
                    userInfo.setCityId(bean.getCityId());
                    userInfo.setAreaId(-1);
                }

                tvCity.setText(bean.getTitle());
                tvArea.setText("");

            })
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setTitleText("选择市区")
                    .build();

        }

        // The item list is rebuilt on every open because cityResult is fetched again for the
        // current province each time.
        List<String> cityList = new ArrayList<>();
        for (CityResult.DataBean.BaseDataBean bean : cityResult.getData().getBaseData()) {
            cityList.add(bean.getTitle());
        }
        cityPickerView.setPicker(cityList);
        cityPickerView.show();
    }


    private void pickArea() {

        // Both labels must be non-empty: for example, a province with an empty city label shows
        // the "choose city" toast and returns.
        if (tvProvince.getText().length() == 0) {
            showToast("请选择所在省份");
            return;
        }

        if (tvCity.getText().length() == 0) {
            showToast("请选择所在市区");
            return;
        }

        if (areaPickerView == null) {
            areaPickerView = new OptionsPickerBuilder(this, (option1, option2, option3, v) -> {
                tvArea.setText(areaResult.getData().getBaseData().get(option1).getTitle());
                if (userInfo != null) {
                    // Only the area id changes here; province and city are unchanged, so all three
                    // ids stay consistent for the save.
                    userInfo.setAreaId(areaResult.getData().getBaseData().get(option1).getAreaId());
                }
            })
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setTitleText("选择区镇")
                    .build();
        }

        // The items are rebuilt from the latest areaResult, so positions line up with the indexes
        // used in the callback above.
        List<String> areaList = new ArrayList<>();
        for (AreaResult.DataBean.BaseDataBean bean : areaResult.getData().getBaseData()) {
            areaList.add(bean.getTitle());
        }

        areaPickerView.setPicker(areaList);

        areaPickerView.show();
    }

    /**
     * Fixed three-entry role list; the chosen label is shown before the numeric role type is
     * stored.
     */
    private void pickIdentity() {
        if (identityPickerView == null) {
            final List<String> stringList = Arrays.asList("医师", "药师", "普通用户");
            identityPickerView = new OptionsPickerBuilder(this, (option1, option2, option3, view1) -> {
                tvRole.setText(stringList.get(option1));
                if (userInfo != null) {
                    // picker position -> role type
                    int roleType = 0;
                    // Position maps to role type as 0 to 1 and 1 to 2; any other position, here
                    // only 2 (the last entry), gives 0.
                    if (option1 == 0) {
                        roleType = 1;
                    } else if (option1 == 1) {
                        roleType = 2;
                    }
                    userInfo.setRoleType(roleType);
                    userInfo.setRoleName(stringList.get(option1));
                }
            })
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setTitleText("选择身份")
                    .build();


            identityPickerView.setPicker(stringList);
        }
        identityPickerView.show();
    }


    /**
     * Fills both the edit fields and the header (nick, "ID:" plus user name, role, portrait) from
     * one response; on failure only the progress indicator is hidden and the form stays empty.
     */
    void reqUserInfo() {
        showPb();
        Api.ins().userInfo().execute(new TCallback<UserInfoResult>(UserInfoResult.class) {
            @Override
            public void onFail(int code, String message) {
                hidePb();
            }

            @Override
            public void onResponse(UserInfoResult result) {
                hidePb();
                // From here on userInfo holds the ids the location pickers change and
                // city()/area() read.
                userInfo = result.getData().getBaseData();
                edtNickname.setText(userInfo.getNick());
                edtName.setText(userInfo.getName());
                edtPhone.setText(userInfo.getMobile());
                tvRole.setText(userInfo.getRoleName());
                tvProvince.setText(userInfo.getProvince());
                tvCity.setText(userInfo.getCity());
                tvArea.setText(userInfo.getArea());

                tvName.setText(userInfo.getNick());
                tvId.setText("ID:"+userInfo.getUserName());
                tvFlag.setText(userInfo.getRoleName());
                Glide.with(SettingActivity.this).load(userInfo.getPortrait()).into(imgvProfit);

            }
        });
    }


    void updateUserInfo() {
        if (userInfo == null) return;
        // The phone is saved as typed; the watcher's error label is only a hint and does not block
        // saving.
        String nick = edtNickname.getText().toString();
        String name = edtName.getText().toString();
        String phone = edtPhone.getText().toString();

        // An empty nickname skips the check; otherwise the length must be 6 to 15, so 5 characters
        // are rejected and 15 are accepted.
        if (nick.length() > 0) {
            if (nick.length() < 6 || nick.length() > 15) {
                showToast("请输入6-15位字符昵称");
                return;
            }
        }

        // A non-empty name must pass isChinese and be 2 to 10 characters long; both failures show
        // the same toast.
        if (name.length() > 0) {
            if (!StringUtil.isChinese(name)) {
                showToast("请输入2-10位中文字符名称");
                return;
            } else {
                if (name.length() < 2 || name.length() > 10) {
                    showToast("请输入2-10位中文字符名称");
                    return;
                }
            }
        }

        // A negative id means the level is unset, either -1 from a picker reset or whatever the
        // profile loaded; province is checked first, then city, then area.
        if (userInfo.getProvinceId() < 0) {
            showToast("请设置省份");
            return;
        }

        if (userInfo.getCityId() < 0) {
            showToast("请设置市区");
            return;
        }

        if (userInfo.getAreaId() < 0) {
            showToast("请设置区镇");
            return;
        }

        // The local copy is changed before the request, so these edits stay in userInfo even if
        // the request fails.
        userInfo.setNick(nick);
        userInfo.setName(name);
        userInfo.setMobile(phone);

        showPb();
        // The portrait sent is whatever URL userInfo holds, which is the uploaded URL only once
        // updateLoadImage() has responded.
        Api.ins().updateUserInfo(userInfo.getPortrait(), nick, phone, name, userInfo.getProvinceId(), userInfo.getCityId(), userInfo.getAreaId(), userInfo.getRoleType()).execute(new ResultCallback() {
            @Override
            public void onSuccess() {
                hidePb();
                showToast("设置成功");
                // On success the updated profile is stored through Api and posted on EventBus for
                // other subscribers, then the screen closes; on failure it stays open with the
                // edits kept.
                Api.ins().setUser(userInfo);
                EventBus.getDefault().post(userInfo);
                finish();
            }

            @Override
            public void onFail(int code, String message) {
                hidePb();

            }
        });


    }


    /**
     * The first tap fetches and caches the provinces, then opens the picker from the callback;
     * later taps open the picker straight away.
     */
    private void province() {
        if (provinceResult == null) {
            showPb();
            Api.ins().provinceList().execute(new TCallback<ProvinceResult>(ProvinceResult.class) {
                @Override
                public void onFail(int code, String message) {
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


    private void city() {
        if (userInfo == null) return;
        showPb();
        // The request is sent on every tap with the current province id, so a province change is
        // reflected the next time the city picker opens.
        Api.ins().cityList(userInfo.getProvinceId()).execute(new TCallback<CityResult>(CityResult.class) {
            @Override
            public void onResponse(CityResult result) {
                hidePb();
                cityResult = result;
                pickCity();
            }

            @Override
            public void onFail(int code, String message) {
                hidePb();
            }
        });
    }

    private void area() {
        if (userInfo == null) return;
        showPb();
        // Uses the current city id, which is -1 right after a province or city change until a new
        // city is picked.
        Api.ins().areaList(userInfo.getCityId()).execute(new TCallback<AreaResult>(AreaResult.class) {
            @Override
            public void onResponse(AreaResult result) {
                hidePb();
                areaResult = result;
                pickArea();
            }

            @Override
            public void onFail(int code, String message) {
                hidePb();
            }
        });
    }


    /**
     * Uploads the cropped file's local path; the response's first base-data entry is taken as the
     * new portrait URL.
     */
    void updateLoadImage(String path) {
        showPb();
        Api.ins().uploadImage(path).execute(new TCallback<UploadImageResult>(UploadImageResult.class) {
            @Override
            public void onResponse(UploadImageResult result) {
                hidePb();
                String url = result.getData().getBaseData().get(0);
                // The URL is kept only in userInfo; it reaches the server only when the user
                // saves.
                if (userInfo != null) {
                    userInfo.setPortrait(url);
                }
            }

            @Override
            public void onFail(int code, String message) {
                hidePb();
            }
        });
    }
}
