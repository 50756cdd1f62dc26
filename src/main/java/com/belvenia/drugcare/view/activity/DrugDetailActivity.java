/*
 * Shows the detail of one drug, loaded by the id passed in the intent, and lets a logged-in user
 * choose a question source. That choice either starts a quiz or opens the results screen. init
 * checks the id and calls drugDetail, which fills labelled text views and an image list. Tapping
 * tv_1 or tv_2 sets isToTest and calls pickPlatform, which loads the sources and offers them in a
 * dialog. The company, manufacturer and platform choices all end in clickAction. The fields
 * drugId, sourceResult, drugDetailResult, sourceName and isToTest carry state between these
 * callbacks and dialogs, since each step runs only after a network reply or a dialog tap.
 */
package com.belvenia.drugcare.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.TestBean;
import com.belvenia.drugcare.bean.result.DrugDetailResult;
import com.belvenia.drugcare.bean.result.ExamListResult;
import com.belvenia.drugcare.bean.result.SourceResult;
import com.belvenia.drugcare.utils.GlobalUtils;
import com.belvenia.drugcare.utils.StringUtil;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.view.dialog.PlatformDialog;
import com.belvenia.drugcare.widgets.dialog.GeneralDialog;
import com.belvenia.drugcare.widgets.dialog.ImageDialog;
import com.belvenia.drugcare.widgets.expandabletext.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DrugDetailActivity extends BaseActivity {

    @BindView(R.id.tv_category)
    ExpandableTextView tvCategory;
    @BindView(R.id.tv_name)
    ExpandableTextView tvName;
    @BindView(R.id.tv_tips)
    ExpandableTextView tvTips;
    @BindView(R.id.tv_jinji)
    ExpandableTextView tvJinji;
    @BindView(R.id.tv_fy)
    ExpandableTextView tvFy;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_notice)
    ExpandableTextView tvNotice;
    @BindView(R.id.tv_syz)
    ExpandableTextView tvSyz;
    @BindView(R.id.tv_jz)
    ExpandableTextView tvJz;
    @BindView(R.id.tv_qt)
    ExpandableTextView tvQt;

    /**
     * The id is stored under the "drugId" extra, which init and drugDetail read back, with -1
     * meaning the extra is absent.
     */
    public static void toActivity(Context context, int drugId) {
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra("drugId", drugId);
        context.startActivity(intent);
    }

    /**
     * The width passed is the screen width minus 22dp on each side; on a 1080px screen at density
     * 3 that is 1080 - 66*2 = 948px. Each view starts collapsed to one line, with both suffixes in
     * the primary colour.
     */
    private void initExpandableTv(ExpandableTextView tv) {
        tv.initWidth(GlobalUtils.getScreenWidth() - GlobalUtils.dp2px(22)*2);
        tv.setMaxLines(1);
        tv.setOpenSuffixColor(this.getResources().getColor(R.color.colorPrimary));
        tv.setCloseSuffixColor(this.getResources().getColor(R.color.colorPrimary));
    }

    @OnClick({R.id.tv_1, R.id.tv_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_1:
            case R.id.tv_2:
                // When not logged in, a toast is shown and no request is made.
                if (!Api.ins().isLogin()) {
                    showToast("您现在还未登陆，请先登陆");
                    return;
                }
                // tv_2 leads to a quiz and tv_1 to results. The flag is read much later in
                // clickAction, after the dialogs close.
                isToTest = view.getId() == R.id.tv_2;
                pickPlatform();
                break;
        }
    }


    @Override protected void init() {
        initExpandableTv(tvTips);
        initExpandableTv(tvJinji);
        initExpandableTv(tvFy);
        initExpandableTv(tvNotice);
        initExpandableTv(tvSyz);
        initExpandableTv(tvJz);
        initExpandableTv(tvQt);
        initExpandableTv(tvCategory);
        initExpandableTv(tvName);

        rvImage.setLayoutManager(new LinearLayoutManager(this));

        // -1 is the default for a missing extra. In that case the screen closes and returns before
        // any request is made.
        drugId = getIntent().getIntExtra("drugId", -1);
        if (drugId == -1) {

            showToast("参数错误");
            finish();
            return;
        }

        drugDetail();


    }

    @Override protected int setLayoutId() {
        return R.layout.activity_drug_detail;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Null or empty content hides the view with GONE, so no bare label is left. Otherwise "<br>"
     * and "</br>" become newlines and only the prefix is bolded. For a prefix of length 5, the
     * span covers 0..5. ExpandableTextView receives the text through setOriginalText and a plain
     * TextView through setText.
     */
    void setTextViewStr(TextView tv, String pre, String content) {
        if (StringUtil.isEmptyOrNull(content)) {
            tv.setVisibility(View.GONE);
            return;
        }

        content = content.replace("<br>", "\n");
        content = content.replace("</br>", "\n");
        SpannableString text = new SpannableString(pre + content);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0,
                pre.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (tv instanceof ExpandableTextView) {
            ((ExpandableTextView) tv).setOriginalText(text);
        }
        else {

            tv.setText(text);
        }
    }

    /**
     * drugId is set in init and then used by pickPlatform, examList and clickAction.
     */
    int drugId = -1;
    void pickPlatform() {
        showPb();
        Api.ins().sourceList(drugId).execute(new TCallback<SourceResult>(SourceResult.class) {
            @Override public void onFail(int code, String msg) {
                hidePb();
            }

            @Override public void onResponse(SourceResult t) {
                hidePb();
                // The reply is kept because pickCompany and the manufacturer branch read it later,
                // from dialog callbacks.
                sourceResult = t;
                // An empty source list shows a toast and opens no dialog.
                if (sourceResult.getData().getBaseData().size() == 0) {
                    showToast("无可用试题来源");
                    return;
                }


                List<String> platform = new ArrayList<>();

                // The server returns indices into this three-label array, and labels are added in
                // the server's order. For example, [0, 2] offers the first and third labels.
                String[] allItem = new String[]{"软件平台", "所在单位", "上游厂商"};
                for (Integer i : t.getData().getBaseData()) {

                    platform.add(allItem[i]);
                }

                PlatformDialog dialog = new PlatformDialog.Builder(DrugDetailActivity.this)
                        .setItems(platform,
                                (dialog1, which, text) -> {

                                    dialog1.dismiss();
                                    // The chosen label is kept as sourceName. The company and
                                    // manufacturer branches overwrite it with the actual name.
                                    sourceName = text;
                                    // The tapped text is matched against the array labels to pick
                                    // a source type: company 1, manufacturer 2, and otherwise
                                    // platform 0 with id -1.
                                    if (text.equals("所在单位")) {
                                        pickCompany();
                                    }
                                    else if (text.equals("上游厂商")) {
                                        int id = sourceResult.getData().getManufacturer().getId();
                                        sourceName = sourceResult.getData().getManufacturer().getName();
                                        clickAction(2, id);
                                    }
                                    else {
                                        clickAction(0,
                                                -1);
                                    }
                                })
                        .create();
                dialog.show();

            }
        });

    }

    SourceResult sourceResult;
    DrugDetailResult drugDetailResult;
    String sourceName = null;
    private void drugDetail() {
        // The extra is read again here. On failure this shows a toast but does not finish, since
        // init already finished for that case.
        int id = getIntent().getIntExtra("drugId", -1);
        if (id == -1) {

            showToast("参数错误");
            return;
        }
        showPb();
        Api.ins().drugDetail(id)
                .execute(new TCallback<DrugDetailResult>(DrugDetailResult.class) {
                    @Override public void onFail(int code, String msg) {
                        hidePb();
                    }

                    @Override public void onResponse(DrugDetailResult t) {
                        hidePb();
                        // The result is kept so clickAction can pass the drug's general title on
                        // to the results screen.
                        DrugDetailActivity.this.drugDetailResult = t;
                        DrugDetailResult.DataBean.BaseDataBean b = t.getData().getBaseData();
                        setTextViewStr(tvCategory, "药品分类：", b.getCategoryTitle());
                        setTextViewStr(tvName, "通用名称：", b.getGeneralTitle());
                        setTextViewStr(tvTips, "特别提醒：", b.getTips());
                        setTextViewStr(tvJinji, "主要禁忌：", b.getTaboo());
                        setTextViewStr(tvFy, "主要不良反应：", b.getAdverse());
                        setTextViewStr(tvNotice, "注意事项：", b.getNotice());
                        setTextViewStr(tvSyz, "主要适应症：", b.getMainIndications());
                        setTextViewStr(tvJz, "药理机制：", b.getPhyMechanism());
                        setTextViewStr(tvQt, "其他：", b.getOtherInfo());
                        // A new adapter is built for each reply, and each row loads its URL into
                        // R.id.imgv with Glide.
                        rvImage.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_item_drugdetail_image,
                                b.imgUrlList()) {
                             @Override protected void convert(@NotNull BaseViewHolder helper, String item) {

                                  Glide.with(DrugDetailActivity.this).load(item).into((ImageView) helper.getView((R.id.imgv)));

                            }
                        });

                        ((BaseQuickAdapter<String, BaseViewHolder>) rvImage.getAdapter())
                                .setOnItemClickListener((adapter, view, position) -> {
                                    String path = (String) adapter.getItem(position);
                                    ImageDialog.showImage(DrugDetailActivity.this, path);
                                });


                    }
                });
    }

    /**
     * This starts as true and is overwritten on each tv_1 or tv_2 click.
     */
    boolean isToTest = true;


    /**
     * A non-empty list is converted to TestBeans and opened in TestActivity. Each TestBean has
     * four options and shares the response's userExaminationId. A null or empty list instead shows
     * a one-button dialog that only dismisses itself.
     */
    private void examList(int sourceType, int sourceId) {
        showPb();
        Api.ins().testList(drugId,
                sourceType, sourceId).execute(new TCallback<ExamListResult>(ExamListResult.class) {
            @Override public void onFail(int code, String msg) {
                hidePb();
            }

            @Override public void onResponse(ExamListResult t) {
                hidePb();
                if (t.getData().getBaseData() != null && t.getData()
                        .getBaseData()
                        .size() != 0) {
                    ArrayList<TestBean> tests = new ArrayList<>();
                    for (ExamListResult.DataBean.BaseDataBean b : t.getData()
                            .getBaseData()) {
                        TestBean testBean = new TestBean();
                        testBean.setTitle(b.getTitle());
                        testBean.setAnalysis(b.getExplation());
                        testBean.setExaminationId(b.getExaminationId());
                        testBean.setUserExaminationId(t.getData().getUserExaminationId());
                        testBean.setQuestion(b.getQuestion());

                        testBean.setItems(new String[4]);

                        testBean.getItems()[0] = b.getAnswer1();
                        testBean.getItems()[1] = b.getAnswer2();
                        testBean.getItems()[2] = b.getAnswer3();
                        testBean.getItems()[3] = b.getAnswer4();

                        // Answers arrive numbered from 1, but the index used here counts from 0,
                        // so an answer of 3 marks item 2.
                        testBean.setRightItem(b.getAnswer() - 1);
                        tests.add(testBean);
                    }

                    TestActivity.startTest(DrugDetailActivity.this, tests);
                }
                else {

                    GeneralDialog dialog = new GeneralDialog.Builder(DrugDetailActivity.this)
                            .setContent("对不起，您当前选择的试题来源暂无此药品的考题，请您重新选择来源。")
                            .isTitleShow(false).setOneButton("确定",
                                    (dialog1) -> {
                                        dialog1.dismiss();
                                    })
                            .create();
                    dialog.show();
                }


            }
        });
    }


    /**
     * Without loaded source data this does nothing. Names are listed in getCompanyList order, so
     * the tapped index `which` finds the same entry for its companyId.
     */
    private void pickCompany() {

        if (sourceResult == null) {
            return;
        }

        List<String> companys = new ArrayList<>();
        for (SourceResult.DataBean.CompanyListBean c : sourceResult.getData()
                .getCompanyList()) {
            companys.add(c.getCompany());
        }
        PlatformDialog dialog = new PlatformDialog.Builder(this)
                .setItems(companys, (dialog1, which, text) -> {

                            dialog1.dismiss();
                            // Set before clickAction, which hands sourceName to TestResultActivity.
                            sourceName = text;
                            clickAction(1,
                                    sourceResult.getData().getCompanyList().get(which).getCompanyId());
                })
                .create();
        dialog.show();
    }

    /**
     * A true isToTest loads questions for the chosen source, and false opens TestResultActivity
     * with that source.
     */
    private void clickAction(int sourceType, int sourceId) {
        if (isToTest) {

            examList(sourceType, sourceId);
        }
        else {
            // Before drugDetail has loaded no name is passed; the results screen shows the server's.
            String name = drugDetailResult == null ? null : drugDetailResult.getData().getBaseData().getGeneralTitle();
            TestResultActivity.toActivity(this, drugId, sourceType, sourceId, name,sourceName);

        }
    }
}
