/*
 * Screen for the exam certificate. On start it asks the server whether every exam is passed. If
 * so, it shows the certificate image and its creation time; otherwise it shows a two-tab pager of
 * CertificateFragment lists. A long press on the certificate downloads the image through Glide and
 * saves it to the gallery. On Android Q and later it goes through a MediaStore insert; earlier
 * versions write a file under external DCIM and register it with the media store.
 */
package com.belvenia.drugcare.view.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.result.CheckCertificateResult;
import com.belvenia.drugcare.bean.result.MyCertificateResult;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.view.fragment.CertificateFragment;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CertificateActivity extends BaseActivity {

    /**
     * Static, so the value survives across instances of this activity within the same process.
     * Only test() reads or changes it.
     */
    private static boolean showPrize = false;

    @BindView(R.id.layout_certificate)
    LinearLayout layoutCertificate;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.layout_tab)
    LinearLayout layoutTab;
    @BindView(R.id.imgv_prize)
    ImageView imgvPrize;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_pass_time)
    TextView tvPassTime;


    /**
     * Fragment list backing the pager. Its order must match getPageTitle: index 0 is the passed
     * tab and index 1 is the pending tab.
     */
    List dataList;
    MyCertificateResult result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_certificate;
    }

    @Override
    protected void init() {

        dataList = new ArrayList();
        // Position 0 gets CertificateFragment(1) under the passed-drugs title, and position 1 gets
        // CertificateFragment(0) under the pending title.
        dataList.add(new CertificateFragment(1));
        dataList.add(new CertificateFragment(0));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return (Fragment) dataList.get(position);
            }

            @Override
            public int getCount() {
                return dataList.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "已通过考试药品" : "待通过考试药品";
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        checkCertificate();
    }

    /**
     * Flips showPrize and applies the same visibility and status-text rules as a server answer of
     * 1 or not 1, without any request.
     */
    private void test() {
        showPrize = !showPrize;
        layoutCertificate.setVisibility(showPrize ? View.VISIBLE : View.GONE);
        layoutTab.setVisibility(showPrize ? View.GONE : View.VISIBLE);
        tvStatus.setText(showPrize ? "恭喜您通过所有药品的软件平台考题，获得通关证书！" : "目前您还未通过所有药品的软件平台考题，未获得通关证书");
    }

    private void checkCertificate() {

        showPb();
        Api.ins().checkCertificate().execute(new TCallback<CheckCertificateResult>(CheckCertificateResult.class) {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                hidePb();
            }

            @Override
            public void onResponse(CheckCertificateResult t) {
                hidePb();
                // Only the value 1 counts as finished; any other value shows the tabs and the
                // not-yet-passed message.
                int is_finish = t.getData().getBaseData();
                layoutCertificate.setVisibility(is_finish == 1 ? View.VISIBLE : View.GONE);
                layoutTab.setVisibility(is_finish == 1 ? View.GONE : View.VISIBLE);
                tvStatus.setText(is_finish == 1 ? "恭喜您通过所有药品的软件平台考题，获得通关证书！" : "目前您还未通过所有药品的软件平台考题，未获得通关证书");
                // The certificate details are requested only after this check succeeds with 1, so
                // the two calls always run in this order.
                if (is_finish == 1) {
                    myPrize();
                }
            }
        });
    }

    private void myPrize() {

        showPb();
        Api.ins().myCertificate().execute(new TCallback<MyCertificateResult>(MyCertificateResult.class) {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                hidePb();
            }

            @Override
            public void onResponse(MyCertificateResult t) {
                hidePb();
                String url = t.getData().getBaseData().getImgUrl();
                // Shows the pic_zs placeholder until the remote image loads.
                Glide.with(CertificateActivity.this).load(url).placeholder(R.mipmap.pic_zs).into(imgvPrize);

                tvPassTime.setText(t.getData().getBaseData().getCreateTime());
                // The long-press handler is installed only after a successful response, so before
                // that a long press does nothing.
                imgvPrize.setOnLongClickListener(v -> {
                            loadImage(url);
                            return true;
                        }
                );
            }
        });
    }

    /**
     * Loads the URL again as a Bitmap instead of reusing the displayed drawable. Saves it under a
     * timestamp-based name and toasts whether saveBitmap reported success.
     */
    private void loadImage(String url) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        String fileName = System.currentTimeMillis() + ".jpg";
                        boolean result = saveBitmap(bitmap, fileName);
                        Toast.makeText(CertificateActivity.this, result ? "保存图片成功" : "保存图片失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns true on Android Q and later regardless of outcome, since saveSignImage catches every
     * exception itself. On older versions it writes a JPEG at quality 90 to a path under external
     * storage, adds it via MediaStore, and triggers a media scan. Any exception returns false.
     */
    public boolean saveBitmap(Bitmap bitmap, String fileName) {
        //判断手机型号
        String BRAND = Build.BRAND;
        String SAVE_REAL_PATH;
        // Two Build.BRAND values get the DCIM/Camera subfolder and every other brand gets DCIM
        // directly. The first comparison is case-sensitive, while the second ignores case.
        if (BRAND.equals("xiaomi")) { // 小米手机
            SAVE_REAL_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else if (BRAND.equalsIgnoreCase("Huawei")) { //华为手机
            SAVE_REAL_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else {
            SAVE_REAL_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveSignImage(fileName, bitmap);
            return true;
        }

        Log.v("saveBitmap brand", BRAND + "");
        File file = new File(SAVE_REAL_PATH);
        // An existing file with the same name is deleted first, so the new image replaces it.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    // 这里插入了文件的路径
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    // On older versions insertImage also copies the file into the media store
                    // under the given title.
                    MediaStore.Images.Media.insertImage(
                            getContentResolver(), file.getAbsolutePath(), fileName, null);
                }
            }
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", "FileNotFoundException:" + e.getMessage());
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            Log.e("IOException", "IOException:" + e.getMessage());
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            Log.e("IOException", "IOException:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        // Asks the media scanner to index the new file so it appears in the gallery.
        Uri uri = Uri.parse("file://" + SAVE_REAL_PATH);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return true;
    }

    /**
     * Creates a MediaStore image row named after the file and writes the bitmap into the stream
     * returned for it. If insert returns null or no stream is opened, nothing is written. All
     * exceptions are swallowed, so callers get no signal of failure.
     */
    public void saveSignImage(String name, Bitmap bitmap) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the location is given as a relative path under the shared storage
                // root, which puts the image in DCIM.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");

            } else {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                values.put(MediaStore.Images.Media.DATA, path);
            }
            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "image/JPEG");
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream os = getContentResolver().openOutputStream(uri);
                if (os != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.flush();
                    os.close();
                }
            }
        } catch (Exception e) {

        }
    }

}
