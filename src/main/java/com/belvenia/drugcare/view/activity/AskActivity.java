/*
 * Form for submitting a question with a title, a description, a target chosen by radio button (1
 * or 2) and up to three images. Tapping the trailing add tile opens a bottom dialog whose choices
 * launch an image source. onActivityResult routes the picked image into UCrop, then uploads the
 * cropped file and inserts the returned server path into imgageList. On commit the non-empty
 * fields and the comma-joined image paths go to Api.ins().commitQuestion. Success broadcasts
 * QAListMsg over EventBus and finishes with RESULT_OK.
 */
package com.belvenia.drugcare.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.result.UploadImageResult;
import com.belvenia.drugcare.msg.QAListMsg;
import com.belvenia.drugcare.utils.GlobalUtils;
import com.belvenia.drugcare.utils.StringUtil;
import com.belvenia.drugcare.utils.UCropUtil;
import com.belvenia.drugcare.utils.ohhttphelper.ResultCallback;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.view.adapter.AskImageAdapter;
import com.belvenia.drugcare.view.adapter.AskImageAdapter.ImageAddEntity;
import com.belvenia.drugcare.view.adapter.AskImageAdapter.ImageEntity;
import com.belvenia.drugcare.widgets.GridItemDecoration;
import com.belvenia.drugcare.widgets.dialog.BottomSelectDilaog;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AskActivity extends BaseActivity {

    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.edt_title)
    EditText edtTitle;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;

    /**
     * Created lazily on the first tap of the add tile and reused after that, so its listeners are
     * attached only once.
     */
    BottomSelectDilaog headDialog;
    /**
     * Holds ImageEntity items followed by one ImageAddEntity tile while fewer than three images
     * exist. The adapter shares this same list, so changes need notifyDataSetChanged.
     */
    List imgageList;
    AskImageAdapter adapter;
    /**
     * Defaults to 1 until the radio group reports a change.
     */
    int targetId = 1;

    @Override
    protected void init() {

        imgageList = new ArrayList();
        imgageList.add(new ImageAddEntity());
        adapter = new AskImageAdapter(imgageList);
        recycleView.setLayoutManager(new GridLayoutManager(this, 3));
        recycleView.addItemDecoration(new GridItemDecoration(GlobalUtils.dp2px(8)));
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the add tile reacts; taps on already uploaded images do nothing.
            if (imgageList.get(position) instanceof ImageAddEntity) {
                if (headDialog == null) {
                    headDialog = new BottomSelectDilaog(this, 0);
                    headDialog.setOnSelectListener(new BottomSelectDilaog.OnSelectListener() {
                        @Override
                        public void onTop() {
                            UCropUtil.openAlbum(AskActivity.this, 1);
                        }

                        @Override
                        public void onBottom() {
                            UCropUtil.handlepicture(AskActivity.this);
                        }
                    });
                    // Calls changeBg(1.0f) whenever the dialog is dismissed, whichever way it is
                    // closed.
                    headDialog.setOnDismissListener(() -> {
                        headDialog.changeBg(1.0f);
                    });
                    headDialog.showAtLocation(recycleView, Gravity.BOTTOM, 0, 0);
                } else {
                    headDialog.showAtLocation(recycleView, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // rb_1 maps to 1 and any other checked id maps to 2.
        radiogroup.setOnCheckedChangeListener((group, checkedId) -> targetId = (checkedId == R.id.rb_1) ? 1 : 2);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_ask;
    }


    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        String title = edtTitle.getText().toString();
        String des = edtContent.getText().toString();

        // Checks run in order, title first, so at most one toast is shown per tap.
        if (StringUtil.isEmptyOrNull(title)) {
            showToast("标题不能为空");
            return;
        }
        if (StringUtil.isEmptyOrNull(des)) {
            showToast("描述信息不能为空");
            return;
        }

        // Joins only the server paths of uploaded images and skips the add tile. For example,
        // "a.jpg" and "b.jpg" become "a.jpg,b.jpg", and with no images an empty string is sent.
        StringBuilder sb = new StringBuilder();
        for (Object object : imgageList) {
            if (object instanceof ImageEntity) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(((ImageEntity) object).getImgPath());
            }
        }

        showPb();
        // The progress indicator is hidden on both outcomes. On failure the form stays as it is,
        // so the user can submit again.
        Api.ins().commitQuestion(targetId, title, des, sb.toString()).execute(new ResultCallback() {
            @Override
            public void onSuccess() {
                hidePb();
                showToast("提交问题成功");
                EventBus.getDefault().post(new QAListMsg());
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                hidePb();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored for every request code; a failed crop toasts.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    // Kept final because the upload callback later stores this local uri next to
                    // the server path.
                    final Uri uri = UCrop.getOutput(data);

                    showPb();
                    Api.ins().uploadImage(uri.getPath()).execute(new TCallback<UploadImageResult>(UploadImageResult.class) {

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            hidePb();
                        }

                        @Override
                        public void onResponse(UploadImageResult t) {

                            hidePb();
                            // Only the first element of the returned data is used as the image's
                            // server path.
                            String imgPath = t.getData().getBaseData().get(0);

                            ImageEntity imageEntity = new ImageEntity(imgPath);
                            imageEntity.setImgUri(uri);
                            // Inserts just before the last item so the add tile stays at the end.
                            // Trace: [Add] becomes [I1, Add], then [I1, I2, Add], then [I1, I2,
                            // I3, Add]. At size 4 the tail is removed, leaving [I1, I2, I3], so
                            // the add tile disappears at the three-image limit.
                            imgageList.add(imgageList.size() - 1, imageEntity);
                            if (imgageList.size() > 3) {
                                imgageList.remove(imgageList.size() - 1);
                            }

                            adapter.notifyDataSetChanged();

                        }
                    });

                    break;
                // Request code 1 crops the image at UCropUtil.imageUri, which UCropUtil is
                // expected to have filled before this result arrives.
                case 1:
                    UCropUtil.startUCrop(this, UCropUtil.imageUri);
                    break;
                // Request code 11 crops only the first Matisse selection. Exceptions from reading
                // the result are printed and swallowed.
                case 11:
                    try {
                        if (data != null) {
                            List<Uri> lists = Matisse.obtainResult(data);
                            UCropUtil.startUCrop(this, lists.get(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            showToast("无法保存裁剪图片");
        }
    }

    /**
     * 压缩图片
     *
     * @param originUri 原始图片 Uri
     * @return 压缩图片的 Uri
     * @throws IOException I/O异常
     */
    public  Uri compressImg(Uri originUri) throws IOException {
        // Downscales an image to roughly fit 480x800 and saves it as a JPEG at quality 80 in the
        // cache directory. The first pass uses inJustDecodeBounds, so it reads only the dimensions
        // and returns no bitmap. The stream is then reopened because the first pass has consumed
        // it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap;
        try (InputStream inputStream = getContentResolver().openInputStream(originUri)) {
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        }
        int originWidth = options.outWidth;
        int originHeight = options.outHeight;
        /* 采样率 */
        int scale = 1;
        /* 裁剪的边界 */
        int maxWidth = 480;
        int maxHeight = 800;
        // A dimension of -1 means the bounds could not be decoded, and the method returns null.
        if ((originWidth != -1) && (originHeight != -1)) {
            // Integer sample factor from the longer side. For example, 1920x1080 gives 1920/480 =
            // 4, and 1000x700 gives 2 (2.08 truncated). Square images match neither strict
            // comparison and keep scale 1.
            if ((originWidth > originHeight) && (originWidth > maxWidth)) {
                scale = (int) ((float) originWidth / (float) maxWidth);
            } else if ((originWidth < originHeight) && (originHeight > maxHeight)) {
                scale = (int) ((float) originHeight / (float) maxHeight);
            }
        } else {
            return null;
        }
        if (scale <= 0) {
            scale = 1;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try (InputStream inputStream = getContentResolver().openInputStream(originUri)) {
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        }
        // The file name is the current time in milliseconds, so two calls in the same millisecond
        // would target the same file.
        File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
        }
        return Uri.fromFile(file);
    }

    /**
     * Re-encodes a bitmap as JPEG with falling quality until the encoded size is at most 100 KB or
     * quality 0 has been tried, then decodes those bytes into a new Bitmap.
     */
    public Bitmap compressImage(Bitmap oldBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        int targetSize = 100;
        oldBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        //循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > targetSize && options >= 0) {
            //重置baos即清空baos
            baos.reset();
            //这里压缩options%，把压缩后的数据存放到baos中
            oldBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // The decrement comes after compressing. The first pass inside the loop therefore
            // repeats quality 100, and later passes use 90, 80 and so on.
            options -= 10;

        }
        //把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        //把ByteArrayInputStream数据生成图片
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);

        return bitmap;
    }
}
