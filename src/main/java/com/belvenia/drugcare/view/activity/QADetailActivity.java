/*
 * Shows one question and, when it has been answered, the platform's reply. toActivity passes the
 * question id as the "questionId" extra. init sets up two image grids and requests the detail. A
 * successful response is kept in result, and setData then fills every view from it. The reply
 * status decides both the status label and whether the answer block appears. Tapping any image
 * opens it in an ImageDialog.
 */
package com.belvenia.drugcare.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.result.QuestionDetailResult;
import com.belvenia.drugcare.utils.GlobalUtils;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;
import com.belvenia.drugcare.view.adapter.ImageAdapter;
import com.belvenia.drugcare.widgets.GridItemDecoration;
import com.belvenia.drugcare.widgets.dialog.ImageDialog;

public class QADetailActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_qa_title)
    TextView tvTitle;
    @BindView(R.id.tv_ask_target)
    TextView tvAskTarget;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.imgv_profit)
    ImageView imgvProfit;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.layout_images1)
    RecyclerView layoutImages1;
    @BindView(R.id.layout_answer)
    LinearLayout layoutAnswer;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.layout_images2)
    RecyclerView layoutImages2;

    /**
     * Adapters for the question's images and the answer's images; the answer adapter is created
     * only when the question has been replied to.
     */
    ImageAdapter imageAdapterQuestion;
    ImageAdapter imageAdapterAnswer;
    /**
     * Last successful detail response, which setData reads; it stays null until the request
     * succeeds.
     */
    QuestionDetailResult result;

    /**
     * Use this to open the screen; questionDetail reads the id back under the same "questionId"
     * key.
     */
    public static void toActivity(Context context, int questionId) {
        Intent intent = new Intent(context, QADetailActivity.class);
        intent.putExtra("questionId", questionId);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_qa_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        // The question images use a 4-column grid and the answer images a 3-column grid, both with
        // 16dp spacing from GlobalUtils.dp2px.
        layoutImages1.setLayoutManager(new GridLayoutManager(this, 4));
        layoutImages1.addItemDecoration(new GridItemDecoration(GlobalUtils.dp2px(16)));
        layoutImages2.setLayoutManager(new GridLayoutManager(this, 3));
        layoutImages2.addItemDecoration(new GridItemDecoration(GlobalUtils.dp2px(16)));
        questionDetail();
    }

    private void questionDetail() {
        // A missing extra falls back to 0, and the request is still sent with that id.
        int questionId = getIntent().getIntExtra("questionId", 0);
        showPb();
        // On failure only the progress indicator is hidden, so the views keep their layout
        // defaults.
        Api.ins().questionDetail(questionId).execute(new TCallback<QuestionDetailResult>(QuestionDetailResult.class) {
            @Override
            public void onFail(int code, String msg) {
                hidePb();
            }

            @Override
            public void onResponse(QuestionDetailResult questionDetailResult) {
                hidePb();
                result = questionDetailResult;
                setData();
            }
        });
    }

    private void setData() {
        tvTitle.setText(result.getData().getBaseData().getTitle());
        // A target id of 1 shows the doctor label ("医师"); any other value, including 0 or 2, shows
        // the pharmacist label ("药师").
        tvAskTarget.setText(result.getData().getBaseData().getTargetId() == 1 ? "医师" : "药师");
        // A reply status of exactly 1 counts as replied. The same flag later chooses whether the
        // answer section is shown.
        boolean replied = result.getData().getBaseData().getReplyStatus() == 1;
        // A replied question is labelled "已回复" in the grey 999 colour; a pending one is labelled
        // "待回复" in the primary colour.
        if (replied) {
            tvStatus.setText("已回复");
            tvStatus.setTextColor(getResources().getColor(R.color.colorText_999));
        } else {
            tvStatus.setText("待回复");
            tvStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        tvDate.setText(result.getData().getBaseData().getCreateTime());

        Glide.with(this).load(result.getData().getBaseData().getUserPortrait()).into(imgvProfit);
        tvName.setText(result.getData().getBaseData().getUserName());
        // The description is shown after the fixed prefix "描述：".
        tvDesc.setText("描述：" + result.getData().getBaseData().getDesc());

        imageAdapterQuestion = new ImageAdapter(result.getData().getBaseData().questionImgUrlList());
        // The clicked item is cast to String and passed to ImageDialog as the image to show, so
        // the adapter's items must be strings.
        imageAdapterQuestion.setOnItemClickListener((adapter, view, position) -> ImageDialog.showImage(this, (String) adapter.getItem(position)));
        layoutImages1.setAdapter(imageAdapterQuestion);

        // When not replied, the answer section is set to GONE and imageAdapterAnswer stays null.
        if (replied) {
            layoutAnswer.setVisibility(View.VISIBLE);
            // The answer text is shown after the fixed prefix "平台回复：".
            tvAnswer.setText("平台回复：" + result.getData().getBaseData().getAnswer());
            imageAdapterAnswer = new ImageAdapter(result.getData().getBaseData().answerImgUrlList());
            imageAdapterAnswer.setOnItemClickListener((adapter, view, position) -> ImageDialog.showImage(this, (String) adapter.getItem(position)));
            layoutImages2.setAdapter(imageAdapterAnswer);
        } else {
            layoutAnswer.setVisibility(View.GONE);
        }

    }
}
