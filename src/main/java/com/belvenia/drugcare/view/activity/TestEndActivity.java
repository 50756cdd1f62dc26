/*
 * Shows the outcome of one finished exam, fetched from the server by its user exam id, and lets
 * the user reopen the questions in review mode. The id and the answered question list arrive as
 * intent extras from toActivity. init reads the list and then requests the result, whose callback
 * fills the labels. The two buttons relaunch TestActivity in review mode, with either every
 * question or only those answered wrongly.
 */
package com.belvenia.drugcare.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.TestBean;
import com.belvenia.drugcare.bean.result.ExemResResult;
import com.belvenia.drugcare.utils.ohhttphelper.TCallback;

import java.util.ArrayList;

public class TestEndActivity extends BaseActivity {

    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_all_count)
    TextView tvAllCount;
    @BindView(R.id.tv_error_count)
    TextView tvErrorCount;
    @BindView(R.id.tv_result_head)
    TextView tvResultHead;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_btn2)
    TextView tvBtn2;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_btn1)
    TextView tvBtn1;
    @BindView(R.id.tv_right_count)
    TextView tvRightCount;
    /**
     * Questions with the user's answers as passed in; used only to build the review lists behind
     * the buttons.
     */
    ArrayList<TestBean> list;
    ExemResResult resResult;

    public static void toActivity(Context context, int id, ArrayList<TestBean> list) {
        Intent intent = new Intent(context, TestEndActivity.class);
        // If an instance is already in the task, CLEAR_TOP closes every activity above it instead
        // of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("userExaminationId", id);
        intent.putExtra("testList", list);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_test_end;
    }

    @Override
    protected void init() {
        list = (ArrayList<TestBean>) getIntent().getSerializableExtra("testList");
        exemResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_btn1, R.id.tv_btn2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_btn1:
                Intent intent1 = new Intent(this, TestActivity.class);
                intent1.putExtra("testList", list);
                intent1.putExtra("type", 1);
                // If a TestActivity is already in the task, CLEAR_TOP closes everything above it,
                // this screen included, before the review opens.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            case R.id.tv_btn2:
                //错题解析
                ArrayList<TestBean> wrongList = new ArrayList<>();
                // A question counts as wrong when the chosen index differs from the right one, an
                // unanswered -1 included.
                for (TestBean bean : list) {
                    if (bean.getMyItem() != bean.getRightItem()) {
                        wrongList.add(bean);
                    }
                }
                Intent intent2 = new Intent(this, TestActivity.class);
                intent2.putExtra("testList", wrongList);
                intent2.putExtra("type", 1);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                break;
        }
    }

    private void exemResult() {
        // -1 marks a missing id; then no request is made and the screen closes.
        int id = getIntent().getIntExtra("userExaminationId", -1);
        if (id == -1) {
            showToast("参数错误");
            finish();
            return;
        }
        Api.ins().testResult(id).execute(new TCallback<ExemResResult>(ExemResResult.class) {
            @Override
            public void onResponse(ExemResResult result) {
                ExemResResult.DataBean.BaseDataBean src = result.getData().getBaseData();
                tvName.setText("考试药品名称：" + src.getMedicationTitle());
                tvDate.setText("考试时间：" + src.getCreateTime());
                tvSource.setText("试题来源：" + src.getSourceName());
                //判断是否通过考试
                if (src.getResult() == 1) {
                    tvResultHead.setBackgroundResource(R.mipmap.success_grade_bg);
                    tvResult.setBackgroundResource(R.mipmap.btn_pass_bg);
                    tvResult.setText("通过");
                    tvBtn2.setVisibility(View.GONE);
                } else {
                    tvResultHead.setBackgroundResource(R.mipmap.fail_grade);
                    tvResult.setBackgroundResource(R.mipmap.btn_fail_bg);
                    tvResult.setText("未通过");
                    tvBtn2.setVisibility(View.VISIBLE);
                }
                tvAllCount.setText("答题数目：" + src.getAnswerCount());
                tvRightCount.setText("正确数：" + src.getRightCount());
                tvErrorCount.setText("错误数：" + src.getWrongCount());
                tvScore.setText("获得积分（仅限软件平台考题）：" + src.getScore());
                // Overrides the visibility set above: the wrong-answer button shows whenever any
                // answer was wrong, whether or not the exam was passed.
                tvBtn2.setVisibility(src.getAnswerCount() == src.getRightCount() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }

}
