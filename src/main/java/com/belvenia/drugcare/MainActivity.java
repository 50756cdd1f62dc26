/*
 * Hosts the four-tab main screen: a pager of search, question, answer and user fragments, switched
 * by four tab labels, with the status-bar style changed for each tab. On setup it also fetches
 * advertisement info, merges it into the cached ad record and downloads the ad image on a
 * background thread. It then checks the server for a newer version and offers an update dialog,
 * which downloads the package once storage permissions are granted.
 */
package com.belvenia.drugcare;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.AdInfoBean;
import com.belvenia.drugcare.bean.result.AdInfoResult;
import com.belvenia.drugcare.bean.result.VersionResult;
import com.belvenia.drugcare.utils.ACacheUtil;
import com.belvenia.drugcare.utils.AcacheKey;
import com.belvenia.drugcare.utils.GlobalUtils;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.view.adapter.MainPagerAdapter;
import com.belvenia.drugcare.view.fragment.AnswerFragment;
import com.belvenia.drugcare.view.fragment.QAFragment;
import com.belvenia.drugcare.view.fragment.SearchFragment;
import com.belvenia.drugcare.view.fragment.UserFragment;
import com.belvenia.drugcare.widgets.SViewPager;
import com.belvenia.drugcare.widgets.dialog.GeneralDialog;
import com.belvenia.drugcare.widgets.dialog.UpdateDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class MainActivity extends BaseActivity {

    @BindView(R.id.tv_tab1)
    TextView tvTab1;
    @BindView(R.id.tv_tab2)
    TextView tvTab2;
    @BindView(R.id.tv_tab3)
    TextView tvTab3;
    @BindView(R.id.tv_tab4)
    TextView tvTab4;
    @BindView(R.id.viewpager)
    SViewPager viewpager;

    private List<Fragment> list;
    private MainPagerAdapter adapter;

    /**
     * Indexed by tab position, and only position 2 gets a light status bar, e.g. tapping the third
     * tab calls setStatusBarLightMode with true.
     */
    private boolean[] lightModes = new boolean[]{false, false, true, false};

    /**
     * Always the tab currently shown as selected; onViewClicked clears it before selecting the new
     * one.
     */
    View currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void init() {
        // Fragment order must match the tab tags 0 to 3 set below, since a tab's tag is used
        // directly as the pager index.
        list = new ArrayList<>();
        list.add(new SearchFragment());
        list.add(new QAFragment());
        list.add(new AnswerFragment());
        list.add(new UserFragment());

        adapter = new MainPagerAdapter(list, getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // A limit of 5 covers all four pages, so no fragment is destroyed when switching tabs.
        viewpager.setOffscreenPageLimit(5);

        tvTab1.setSelected(true);
        currentTab = tvTab1;

        tvTab1.setTag(0);
        tvTab2.setTag(1);
        tvTab3.setTag(2);
        tvTab4.setTag(3);

        initAD();

        version();

    }


    @OnClick({R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4})
    public void onViewClicked(View view) {
        // Tapping the already selected tab does nothing, which leaves currentTab and the status
        // bar unchanged.
        if (view.isSelected()) return;
        currentTab.setSelected(false);
        currentTab = view;
        currentTab.setSelected(true);
        int index = (int) view.getTag();
        viewpager.setCurrentItem(index);
        BarUtils.setStatusBarLightMode(this, lightModes[index]);
    }

    void initAD() {
        Api.ins().adInfo().execute(new TCallback<AdInfoResult>(AdInfoResult.class) {
            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public void onResponse(AdInfoResult model) {
                // A cached record is updated field by field rather than replaced, so its local
                // imgPath survives while the image URL stays the same.
                AdInfoBean bean = (AdInfoBean) ACacheUtil.get(AcacheKey.AD_INFO);
                if (bean == null) {
                    bean = model.getData();
                } else {
                    bean.setDirect(model.getData().getDirectStr());
                    bean.setLink(model.getData().getLink());
                    bean.setShow(model.getData().getShow());
                    bean.setTime(model.getData().getTime() + "");
                    // A new image URL invalidates the downloaded file path, forcing a fresh
                    // download below.
                    if (!TextUtils.equals(bean.getImg(), model.getData().getImg())) {
                        bean.setImg(model.getData().getImg());
                        bean.setImgPath(null);
                    }
                }
                // Saved before the download starts, because loadInitImage reads this cached record
                // back to attach the path.
                ACacheUtil.put(AcacheKey.AD_INFO, bean);
                if (bean.getImgPath() == null) {
                    loadInitImage(bean.getImg());
                }
            }
        });
    }

    void loadInitImage(String imgUrl) {
        // futureTarget.get() blocks until Glide finishes, so the download runs on its own thread
        // rather than the calling one.
        new Thread(() -> {
            try {
                FutureTarget<File> futureTarget =
                        Glide.with(App.getAppContext())
                                .load(imgUrl)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                File imageFile = futureTarget.get();
                String imageFilePath = imageFile.getPath();
                // Re-reads the cache instead of capturing the caller's bean, so the path is stored
                // on whatever record is current when the download ends.
                AdInfoBean bean = (AdInfoBean) ACacheUtil.get(AcacheKey.AD_INFO);
                bean.setImgPath(imageFilePath);
                ACacheUtil.put(AcacheKey.AD_INFO, bean);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /*
         检查更新
     */
    private void version() {
        showPb();
        Api.ins().version().execute(new TCallback<VersionResult>(VersionResult.class) {
            @Override
            public void onFail(int code, String error) {
                hidePb();
            }

            @Override
            public void onResponse(VersionResult model) {
                hidePb();
                // The response can arrive after the activity has closed, so no dialog is built for
                // a finishing or destroyed activity.
                if (isFinishing() || isDestroyed()) return;
                // Prompts only when the server number is higher. For example, local 12 against
                // server 13 shows the dialog, while 13 against 13 returns here.
                if (GlobalUtils.getVersionCode() >= model.getData().getBaseData().getVerisonNum())
                    return;
                GeneralDialog.Builder builder = new GeneralDialog.Builder(MainActivity.this)
                        .setTitle("检测更新").isTitleShow(true)
                        .setContent(model.getData().getBaseData().getContent());
                // Type 1 offers only a confirm button, with no cancel choice, so confirming always
                // leads to the download.
                if (model.getData().getBaseData().getType() == 1) {// 强制更新
                    builder.setOneButton("确定", dialog -> {
                        dialog.dismiss();
                        // The apk link is joined to the API base URL, so it is treated as a path
                        // on the API host.
                        String url = Api.url(model.getData().getBaseData().getApkLink());
                        downloadApk(url);
                    });
                } else {
                    builder.setLeftAndRight("取消", "确定", new GeneralDialog.Builder.LeftAndRightAble() {
                        @Override
                        public void onLeftClick(GeneralDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(GeneralDialog dialog) {
                            dialog.dismiss();
                            String url = Api.url(model.getData().getBaseData().getApkLink());
                            downloadApk(url);
                        }
                    });
                }
                builder.create().show();

            }
        });
    }

    private void downloadApk(String url) {
        new RxPermissions(MainActivity.this).
                request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    // RxPermissions emits true only when every requested permission is granted;
                    // otherwise a toast says the update cannot proceed.
                    if (aBoolean) {
                        UpdateDialog downloadDialog = new UpdateDialog(MainActivity.this);
                        downloadDialog.show();
                        downloadDialog.downLoad(url);
                    } else {
                        Toast.makeText(MainActivity.this, "没有读写权限，无法更新apk", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
