/*
 * Shows a list of multiple-choice questions one at a time, either as an exam in which each answer
 * is sent to the server before moving on, or as a review of answers already given. Questions
 * arrive as a serialized list in the launching intent, or as a built-in sample set if none is
 * passed. setCurrenTest redraws the question, the four options and, once an answer exists, the
 * result panel. A question counts as unanswered while its chosen option is -1, so option taps only
 * record the first choice and the confirm button refuses to move on without one. After the last
 * exam answer is accepted, the whole list goes to TestEndActivity.
 */
package com.belvenia.drugcare.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvenia.drugcare.Api;
import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;
import com.belvenia.drugcare.bean.TestBean;
import com.belvenia.drugcare.utils.GlobalUtils;
import com.belvenia.drugcare.utils.ohhttphelper.ResultCallback;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TestActivity extends BaseActivity {

    @BindView(R.id.tv_a)
    TextView tvA;
    @BindView(R.id.tv_b)
    TextView tvB;
    @BindView(R.id.tv_c)
    TextView tvC;
    @BindView(R.id.tv_d)
    TextView tvD;
    @BindView(R.id.tv_my_answer)
    TextView tvMyAnswer;
    @BindView(R.id.tv_right_answer)
    TextView tvRightAnswer;
    @BindView(R.id.tv_analysis)
    TextView tvAnalysis;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.layout_result)
    LinearLayout layoutResult;
    /**
     * Option views in index order 0 to 3, matching the letters in abcd and the positions in each
     * bean's items array.
     */
    TextView[] tvItems;
    String[] abcd = {"A", "B", "C", "D"};
    /**
     * Position in list of the question on screen; it is assigned only inside setCurrenTest.
     */
    int questionIndex = 0;
    List<TestBean> list = new ArrayList<>();
    /**
     * 0：开始考试   1：查看试题
     */
    int type = 0;
    /**
     * True while an answer request is pending; both callbacks in commitResult clear it.
     */
    boolean committing = false;

    /**
     * Opens the screen in exam mode; the list travels as a Serializable extra under the same key
     * init reads.
     */
    public static void startTest(Context context, ArrayList<TestBean> list) {
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("testList", list);
        context.startActivity(intent);
    }

    /**
     * Same as startTest but in review mode, where answers already stored in the beans are shown
     * straight away.
     */
    public static void viewResult(Context context, ArrayList<TestBean> list) {
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("testList", list);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void init() {
        tvItems = new TextView[]{tvA, tvB, tvC, tvD};
        // Each option's tag is its zero-based index, read back in onViewClicked as the chosen
        // answer.
        tvA.setTag(0);
        tvB.setTag(1);
        tvC.setTag(2);
        tvD.setTag(3);
        type = getIntent().getIntExtra("type",0);
        titleBar.setCenterTitle(type == 0 ? "开始考试" : "查看考试成绩");
        // Without a list extra the sample questions from test() are used; type is read first
        // because test() fills in answers only in review mode.
        if (getIntent().hasExtra("testList")) {
            ArrayList<TestBean> list = (ArrayList<TestBean>) getIntent().getSerializableExtra("testList");
            this.list.addAll(list);
        } else {
            test();
        }
        setCurrenTest(0);
        // Only the first click on the confirm button within each 500 ms passes, and commitResult
        // ignores taps while an answer is being sent, so one answer cannot be submitted twice. In
        // review mode (type 1) this advances to the next question or closes the screen on the last
        // one; in exam mode it submits the current answer first.
        RxView.clicks(tvSure).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(unit -> {
                    if (type == 1) {
                        if (questionIndex < list.size() - 1) {
                            setCurrenTest(questionIndex + 1);
                        } else {
                            finish();
                        }
                    } else {
                        if (list.get(questionIndex).getMyItem() == -1) {
                            showToast("还未答题");
                            return;
                        }
                        commitResult();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Records only the first option tapped for the current question; once myItem is no longer -1
     * later taps return early, so an answer cannot be changed. Redrawing the same index then
     * colors the options and shows the result panel.
     */
    @OnClick({R.id.tv_a, R.id.tv_b, R.id.tv_c, R.id.tv_d})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_a:
            case R.id.tv_b:
            case R.id.tv_c:
            case R.id.tv_d:
                TestBean bean = list.get(questionIndex);
                if (bean.getMyItem() != -1)
                    return;
                int sel = (int) view.getTag();
                list.get(questionIndex).setMyItem(sel);
                setCurrenTest(questionIndex);
                break;
            case R.id.tv_sure:
                if (list.get(questionIndex).getMyItem() == -1) {
                    showToast("还未答题");
                    return;
                }
                if (questionIndex < list.size() - 1) {
                    setCurrenTest(questionIndex + 1);
                } else if (type == 0) {//考试
                    TestEndActivity.toActivity(this, list.get(0).getUserExaminationId(), new ArrayList<>(list));
                } else//查看试题
                    finish();
                break;
        }
    }

    /**
     * Moves to the question at index and redraws it. Unanswered questions show every option in the
     * neutral style with the result panel hidden. Answered ones mark the right option as state 1,
     * a wrong pick as state 2 and the rest as state 3; for example rightItem 3 and myItem 1 gives
     * D blue, B red, A and C gray.
     */
    private void setCurrenTest(int index) {
        this.questionIndex = index;
        // The counter is 1-based, so index 2 of five questions reads 3/5.
        titleBar.setRightTitle(String.format("%d/%d", index + 1, list.size()));
        if (index >= list.size()) {
            Log.e(TestActivity.class.getSimpleName(), String.format("错误的索引:index=%d,size=%d", index, list.size()));
            showToast("数据异常");
            return;
        }
        TestBean bean = list.get(index);
        tvQuestion.setText(bean.getTitle());
        if (bean.getMyItem() == -1) {
            // Only as many option views are filled as the bean has items; missing option texts are
            // hidden by setTvItem.
            for (int i = 0; i < bean.getItems().length; i++) {
                setTvItem(tvItems[i], 0, abcd[i], bean.getItems()[i]);
            }
            layoutResult.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < bean.getItems().length; i++) {
                tvItems[i].setText(String.format("%s  %s", abcd[i], bean.getItems()[i]));
                if (i == bean.getRightItem()) {
                    setTvItem(tvItems[i], 1, abcd[i], bean.getItems()[i]);
                } else {
                    if (i == bean.getMyItem()) {
                        setTvItem(tvItems[i], 2, abcd[i], bean.getItems()[i]);
                    } else {
                        setTvItem(tvItems[i], 3, abcd[i], bean.getItems()[i]);
                    }
                }
            }
            layoutResult.setVisibility(View.VISIBLE);
            // Letters come from abcd by zero-based index, so myItem and rightItem must lie between
            // 0 and 3 here.
            tvMyAnswer.setText(String.format("你的答案：%s", abcd[bean.getMyItem()]));
            tvRightAnswer.setText(String.format("正确答案：%s", abcd[bean.getRightItem()]));
        }
        GlobalUtils.textViewWithColor(tvAnalysis, getResources().getColor(R.color.colorPrimary), "试题解析:" + bean.getAnalysis(), "试题解析:");
        // Only the last question relabels the confirm button.
        if (questionIndex == list.size() - 1) {
            tvSure.setText(type == 0 ? "考试结束" : "结束");
        }
    }

    /**
     * @param tv    控件
     * @param state 0：一般  1：正确   2：错误  3：不选
     */
    private void setTvItem(TextView tv, int state, String head, String item) {
        // A null option or the literal text "null" makes the view INVISIBLE rather than GONE, so
        // it keeps its space and the other options do not shift.
        if (item == null || "null".equals(item)) {
            tv.setVisibility(View.INVISIBLE);
            return;
        }
        tv.setText(String.format("%s  %s", head, item));
        tv.setVisibility(View.VISIBLE);
        // state indexes both tables, choosing a background and a text color for the same display
        // state, so it must be 0 to 3.
        tv.setBackgroundResource(new int[]{R.drawable.sel_test_btn_black_bg, R.drawable.sel_test_btn_blue_bg
                , R.drawable.sel_test_btn_red_bg, R.drawable.sel_test_btn_gray_bg}[state]);
        tv.setTextColor(new int[]{0xff666666, 0xffffffff, 0xffffffff, 0xffDDDDDD}[state]);
    }

    /**
     * Builds four identical sample questions with the fourth option correct. In review mode
     * question i gets answer i, so only the last one shows as right and the first three as wrong.
     */
    void test() {
        for (int i = 0; i < 4; i++) {
            String[] item = {"薄荷脑", "樟脑", "桉树油", "氯雷他定"};
            TestBean bean = new TestBean();
            bean.setItems(item);
            bean.setRightItem(3);
            bean.setAnalysis("风油精，清凉，止痛，祛风，止痒。风油精，清凉，止痛，祛风，止痒。风油精，清凉，止痛，祛风，止痒。" +
                    "风油精，清凉，止痛，祛风，止痒。风油精，清凉，止痛，祛风，止痒。风油精，清凉，止痛，祛风，止痒。");
            list.add(bean);
            if (type != 0) {
                bean.setMyItem(i);
            }
        }
    }

    /**
     * 提交测试结果
     */
    private void commitResult() {
        // Skips the call while a request is pending; the flag is reset on success and failure
        // alike, so after a failure another tap sends again.
        if (committing) return;
        committing = true;
        TestBean bean = list.get(questionIndex);
        // The answer is sent 1-based, so index 0 (A) goes out as 1; TestResultActivity subtracts 1
        // when it reads answers back.
        Api.ins().commitAnswer(bean.getExaminationId(), bean.getUserExaminationId(), bean.getQuestion(), bean.getMyItem() + 1)
                .execute(new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        committing = false;
                        // Advances only after the answer was accepted; on the last question a copy
                        // of the list goes to the result screen with the first question's user
                        // exam id.
                        if (questionIndex < list.size() - 1) {
                            setCurrenTest(questionIndex + 1);
                        } else//最后一道题
                            TestEndActivity.toActivity(TestActivity.this, list.get(0).getUserExaminationId(), new ArrayList<>(list));
                    }

                    @Override
                    public void onFail(int code, String errMsg) {
                        // On failure the screen stays on the same question and nothing is shown to
                        // the user.
                        committing = false;
                    }
                });
    }
}
