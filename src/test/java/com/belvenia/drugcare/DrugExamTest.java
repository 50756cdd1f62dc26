/*
 * Tests for drug search and detail, exams and their history, score and certificate, driven
 * through the screens against the backend stand-in.
 */
package com.belvenia.drugcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvenia.drugcare.server.State;
import com.belvenia.drugcare.view.activity.CertificateActivity;
import com.belvenia.drugcare.view.activity.DrugDetailActivity;
import com.belvenia.drugcare.view.activity.LoginActivity;
import com.belvenia.drugcare.view.activity.MyScoreActivity;
import com.belvenia.drugcare.view.activity.TestActivity;
import com.belvenia.drugcare.view.activity.TestEndActivity;
import com.belvenia.drugcare.view.activity.TestResultActivity;
import com.belvenia.drugcare.widgets.dialog.ImageDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.gson.Gson;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class DrugExamTest extends AppTestBase {
    /**
     * Indexes 0 to 3 map to the A to D option views; pick and bg look options up here, so any
     * other index throws.
     */
    private static final int[] OPTIONS = {R.id.tv_a, R.id.tv_b, R.id.tv_c, R.id.tv_d};
    /**
     * Background colour the correct option is expected to take once any option is picked, compared
     * with bg().
     */
    private static final int BLUE = 0xFF0A6FD0;
    /**
     * Time of the last tv_sure tap in milliseconds, shared by sure() and the manual tap in the
     * platform exam. It starts at 0, so the first sure() does not sleep.
     */
    private long lastSure;

    @Test
    public void searchSuggestsPagesAndOpensDetail() {
        // Adds 25 drugs whose titles contain the keyword. One more matching drug is already in the
        // server state, so 26 suggestions and 26 grid rows are expected.
        for (int i = 1; i <= 25; i++) addDrug(100 + i, "缓释止痛贴" + i);
        MainActivity main = signIn();
        type(main.findViewById(R.id.edt_search), "止痛");
        ViewGroup list = main.findViewById(R.id.layout_search_list);
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        // Each suggestion must highlight the typed keyword. The first ForegroundColorSpan has to
        // cover exactly "止痛".
        assertEquals(26, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            Spanned text = (Spanned) ((TextView) list.getChildAt(i)).getText();
            Object span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
            assertEquals("止痛", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        // Tapping a suggestion runs the search. Pages of 12 arrive as 12, 24, 26.
        clickText(list, "止痛");
        RecyclerView grid = main.findViewById(R.id.recycle_view);
        loadPages(grid, 12, 26);
        // Searching again from the icon must restart at page one. If the grid appended instead, it
        // would hold 38 rows and the wait for 12 would never succeed.
        click(main.findViewById(R.id.imgv_search));
        loadPages(grid, 12, 26);
        // A signed-in search goes only to the per-user endpoint. called() matches by suffix, so
        // the plain list path does not match the ByUser path.
        assertTrue(called("/medication/medicationListByUser"));
        assertFalse(called("/medication/medicationList"));
        assertEquals("布洛芬缓释胶囊", cell(grid, 0, R.id.tv_title));
        click(row(grid, 0));
        DrugDetailActivity detail = follow(DrugDetailActivity.class);
        // Drug id 3 is the already-present matching drug, shown first.
        assertEquals(3, detail.getIntent().getIntExtra("drugId", -1));
    }

    @Test
    public void guestSearchByIconAndKeyboardAndEmptyView() {
        // Enters as a guest from the login screen, so there is no session.
        click(start(new Intent(app(), LoginActivity.class)).findViewById(R.id.tv_login_client));
        MainActivity main = follow(MainActivity.class);
        EditText edit = main.findViewById(R.id.edt_search);
        type(edit, "阿莫西林");
        waitUntil(() -> main.findViewById(R.id.layout_search_list).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.imgv_search));
        RecyclerView grid = main.findViewById(R.id.recycle_view);
        // Waits for both the single row and the grid being visible, because the grid may still be
        // hidden when data lands.
        waitUntil(() -> data(grid).size() == 1 && grid.getVisibility() == View.VISIBLE);
        assertEquals("阿莫西林胶囊", cell(grid, 0, R.id.tv_title));
        // Guests must use the plain list endpoint and never the per-user one.
        assertTrue(called("/medication/medicationList"));
        assertFalse(called("/medication/medicationListByUser"));

        // A keyboard search action with no match must show the empty layout and hide the grid.
        type(edit, "感冒灵");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> main.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void detailShowsLabelledFoldedFieldsAndImages() {
        DrugDetailActivity detail = start(detailIntent(1));
        // tv_notice is filled with the other fields, so text in it means the detail has loaded.
        waitUntil(() -> text(detail, R.id.tv_notice).length() > 0);
        // labels and ids run in the same order. Each field must start with its label in bold and
        // be folded to one line.
        String[] labels = {"药品分类：", "通用名称：", "特别提醒：", "主要禁忌：", "主要不良反应：", "注意事项：", "主要适应症：", "药理机制：", "其他："};
        int[] ids = {R.id.tv_category, R.id.tv_name, R.id.tv_tips, R.id.tv_jinji, R.id.tv_fy, R.id.tv_notice, R.id.tv_syz, R.id.tv_jz, R.id.tv_qt};
        for (int i = 0; i < ids.length; i++) {
            TextView tv = detail.findViewById(ids[i]);
            Spanned text = (Spanned) tv.getText();
            // Taking spans over the first character finds the bold span that starts the label.
            StyleSpan bold = text.getSpans(0, 1, StyleSpan.class)[0];
            assertEquals(Typeface.BOLD, bold.getStyle());
            assertEquals(labels[i], text.subSequence(0, text.getSpanEnd(bold)).toString());
            assertEquals(1, tv.getLineCount());
        }
        TextView uses = detail.findViewById(R.id.tv_syz);
        // A folded field ends with the expand marker. A tap shows the full text with "<br>" turned
        // into newlines plus " 收起", and a second tap folds it again.
        assertTrue(text(detail, R.id.tv_syz).endsWith("...展开"));
        click(uses);
        String all = "主要适应症：" + server.state().drug(1).mainIndications.replace("<br>", "\n");
        assertEquals(all + " 收起", text(detail, R.id.tv_syz));
        click(uses);
        assertTrue(text(detail, R.id.tv_syz).endsWith("...展开"));

        // The drug has two images. Tapping the second opens an ImageDialog whose content's first
        // child is the large ImageView.
        RecyclerView images = detail.findViewById(R.id.rv_image);
        assertEquals(2, images.getAdapter().getItemCount());
        click(row(images, 1));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof ImageDialog && shown.isShowing());
        ImageView big = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        // The image loads asynchronously, so the test waits for a drawable before tapping, and the
        // tap must dismiss the dialog.
        waitUntil(() -> big.getDrawable() != null);
        click(big);
        assertFalse(shown.isShowing());

        // Drug 6 lacks the optional fields, so those four rows are expected to be gone.
        DrugDetailActivity plain = start(detailIntent(6));
        waitUntil(() -> text(plain, R.id.tv_notice).length() > 0);
        for (int id : new int[]{R.id.tv_tips, R.id.tv_jinji, R.id.tv_jz, R.id.tv_qt}) {
            assertEquals(View.GONE, plain.findViewById(id).getVisibility());
        }

        // With no drugId extra, the screen toasts and finishes itself.
        Activity missing = start(new Intent(app(), DrugDetailActivity.class));
        assertEquals("参数错误", toast());
        assertTrue(missing.isFinishing());
    }

    @Test
    public void platformExamPassesScoresAndReviewsAll() throws InterruptedException {
        signIn();
        // The platform paper for drug 1 has three questions, so the counter reads 1/3.
        TestActivity test = exam(1, "软件平台");
        assertEquals("1/3", rightTitle(test));
        // Committing before picking only toasts, and the question stays.
        sure(test);
        assertEquals("还未答题", toast());
        // Picking B reveals the result at once: B turns blue as correct, and the chosen answer and
        // the analysis appear.
        pick(test, 1);
        assertEquals(BLUE, bg(test, 1));
        assertEquals("你的答案：B", text(test, R.id.tv_my_answer));
        assertTrue(text(test, R.id.tv_analysis).startsWith("试题解析:氯雷他定是长效"));
        // two taps past the throttle, the first one's reply not yet handled: one answer is sent
        Thread.sleep(600);
        test.findViewById(R.id.tv_sure).performClick();
        lastSure = System.nanoTime() / 1000000;
        next(test, "2/3");
        // Gives a reply to the second tap time to arrive. The counter still showing 2/3 proves the
        // double tap moved only one question.
        Thread.sleep(300);
        idle();
        assertEquals("2/3", rightTitle(test));
        answer(test, 0, "3/3");
        // The third question has three options, so D is invisible and the button label becomes the
        // end-of-exam text.
        assertEquals(View.INVISIBLE, test.findViewById(R.id.tv_d).getVisibility());
        assertEquals("考试结束", text(test, R.id.tv_sure));
        // A null counter means the last question: commit only, which opens the end screen.
        answer(test, 2, null);

        TestEndActivity end = follow(TestEndActivity.class);
        waitUntil(() -> text(end, R.id.tv_result).equals("通过"));
        assertEquals("试题来源：软件平台", text(end, R.id.tv_source));
        assertEquals("答题数目：3", text(end, R.id.tv_all_count));
        assertEquals("正确数：3", text(end, R.id.tv_right_count));
        assertEquals("错误数：0", text(end, R.id.tv_error_count));
        // Three correct platform answers earn 30 points. tv_btn2, the wrong-answer review, is
        // hidden when nothing is wrong.
        assertEquals("获得积分（仅限软件平台考题）：30", text(end, R.id.tv_score));
        assertEquals(View.GONE, end.findViewById(R.id.tv_btn2).getVisibility());
        // tv_btn1 reviews every question from 1/3 with the saved answers and a button to view the
        // score.
        click(end.findViewById(R.id.tv_btn1));
        TestActivity review = follow(TestActivity.class);
        assertEquals("1/3", rightTitle(review));
        assertTrue(texts(screen(review)).contains("查看考试成绩"));
        assertEquals("你的答案：B", text(review, R.id.tv_my_answer));
    }

    @Test
    public void companyAndManufacturerExamsShowTheirResults() {
        signIn();
        // The unit source needs a second pick, the user's unit, from a follow-up dialog.
        TestActivity test = exam(1, "所在单位", "市第一人民医院");
        // A wrong pick turns the chosen option red and still marks the correct B blue.
        pick(test, 0);
        assertEquals(app().getColor(R.color.colorRed), bg(test, 0));
        assertEquals(BLUE, bg(test, 1));
        next(test, "2/2");
        answer(test, 0, null);
        TestEndActivity end = follow(TestEndActivity.class);
        waitUntil(() -> text(end, R.id.tv_result).equals("未通过"));
        assertEquals("试题来源：市第一人民医院", text(end, R.id.tv_source));
        assertEquals("正确数：1", text(end, R.id.tv_right_count));
        // One of two correct fails the exam. A non-platform source scores 0 whatever the answers.
        assertEquals("获得积分（仅限软件平台考题）：0", text(end, R.id.tv_score));
        // tv_btn2 opens only the wrong questions, here one, with the user's answer A.
        click(end.findViewById(R.id.tv_btn2));
        TestActivity wrong = follow(TestActivity.class);
        assertEquals("1/1", rightTitle(wrong));
        assertEquals("你的答案：A", text(wrong, R.id.tv_my_answer));

        // The manufacturer source takes no second pick, and the end screen shows the
        // manufacturer's name as source.
        TestActivity maker = exam(1, "上游厂商");
        answer(maker, 0, "2/2");
        answer(maker, 0, null);
        TestEndActivity makerEnd = follow(TestEndActivity.class);
        waitUntil(() -> text(makerEnd, R.id.tv_result).equals("通过"));
        assertEquals("试题来源：华康制药有限公司", text(makerEnd, R.id.tv_source));
    }

    @Test
    public void examRefusedWithoutLoginSourceOrQuestions() {
        DrugDetailActivity guest = start(detailIntent(1));
        // Without login, both tv_2 (start exam) and tv_1 (history) only toast, and no source check
        // is ever posted.
        click(guest.findViewById(R.id.tv_2));
        assertEquals("您现在还未登陆，请先登陆", toast());
        click(guest.findViewById(R.id.tv_1));
        assertEquals("您现在还未登陆，请先登陆", toast());
        assertFalse(called("/medication/checkExamSource"));

        signIn();
        // Drug 6 has no exam sources, so starting an exam toasts instead of offering a choice.
        click(start(detailIntent(6)).findViewById(R.id.tv_2));
        waitUntil(() -> "无可用试题来源".equals(toast()));

        DrugDetailActivity detail = start(detailIntent(1));
        click(detail.findViewById(R.id.tv_2));
        // This unit has no paper for drug 1. The dialog asks the user to choose again, and
        // confirming closes it without starting any screen.
        choose("所在单位");
        choose("仁济社区卫生服务中心");
        waitUntil(() -> find(dialog(), "对不起，您当前选择的试题来源暂无此药品的考题，请您重新选择来源。") != null);
        clickText(dialog(), "确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextIntent());
    }

    @Test
    public void examHistoryListsPagedSittingsAndOpensAnswers() {
        State.Paper paper = platformPapers().get(0);
        // Adds 23 sittings of the first platform paper. Only the last one (i = 22) answers its
        // first question wrong, and its times repeat with period nine.
        for (int i = 0; i < 23; i++) sitting(paper, "2026-12-0" + (i % 9 + 1) + " 10:00", i != 22);
        signIn();
        DrugDetailActivity detail = start(detailIntent(1));
        waitUntil(() -> text(detail, R.id.tv_name).length() > 0);
        click(detail.findViewById(R.id.tv_1));
        choose("软件平台");
        TestResultActivity history = follow(TestResultActivity.class);
        RecyclerView list = history.findViewById(R.id.recycle_view);
        // Pages of 10 load as 10, 20, 23.
        loadPages(list, 10, 23);
        // The row with one wrong answer is the last sitting added, and it is shown first. The
        // paper has three questions.
        assertEquals("做对2题，做错1道", cell(list, 0, R.id.tv_desc));
        click(row(list, 0));
        TestEndActivity end = follow(TestEndActivity.class);
        waitUntil(() -> text(end, R.id.tv_result).equals("未通过"));
        click(end.findViewById(R.id.tv_btn2));
        TestActivity wrong = follow(TestActivity.class);
        assertEquals("1/1", rightTitle(wrong));
        // sitting() stores the wrong answer as answer % 4 + 1, so correct B (2) becomes 3, shown
        // as C.
        assertEquals("你的答案：C", text(wrong, R.id.tv_my_answer));
        assertEquals("正确答案：B", text(wrong, R.id.tv_right_answer));

        // The manufacturer source has no sittings, so the history shows its empty view and hides
        // the list.
        click(detail.findViewById(R.id.tv_1));
        choose("上游厂商");
        TestResultActivity none = follow(TestResultActivity.class);
        waitUntil(() -> none.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.recycle_view).getVisibility());
        // For the unit source, the picked unit's name is passed on as the sourceName extra.
        click(detail.findViewById(R.id.tv_1));
        choose("所在单位");
        choose("市第一人民医院");
        assertEquals("市第一人民医院", follow(TestResultActivity.class).getIntent().getStringExtra("sourceName"));

        // Drug 99 does not exist yet, so loading the detail toasts. Adding it afterwards, the
        // history screen still fetches and shows the drug's name on its own.
        DrugDetailActivity failed = start(detailIntent(99));
        waitUntil(() -> "药品不存在".equals(toast()));
        addDrug(99, "维生素C片");
        click(failed.findViewById(R.id.tv_1));
        choose("软件平台");
        TestResultActivity late = follow(TestResultActivity.class);
        waitUntil(() -> text(late, R.id.tv_name).equals("考试药品名称：维生素C片"));
    }

    @Test
    public void scoreShowsTotalAndPagedEntries() {
        // Adds one all-correct sitting per platform paper, then six new drugs each with a
        // one-question paper passed.
        for (State.Paper p : platformPapers()) sitting(p, "2026-12-01 09:00", true);
        for (int i = 1; i <= 6; i++) sitting(addDrug(200 + i, "复方甘草片" + i), "2026-12-02 09:00", true);
        MyScoreActivity score = fromUserTab(R.id.layout_my_score, MyScoreActivity.class);
        // The total is summed on the server side and shown as plain digits.
        waitUntil(() -> text(score, R.id.tv_my_score).equals("170"));
        RecyclerView list = score.findViewById(R.id.recycle_view);
        // 11 entries arrive in pages of 10: the platform sittings plus the six new ones.
        loadPages(list, 10, 11);
        // Entries are newest first: the last added drug is row 0 with 10 points, and row 10 is the
        // earliest sitting.
        assertEquals("复方甘草片6", cell(list, 0, R.id.tv_title));
        assertEquals("10分", cell(list, 0, R.id.tv_score));
        assertEquals("2026-12-01 09:00", cell(list, 10, R.id.tv_date));
    }

    @Test
    public void certificatePendingListsDrugsInTabs() {
        // Adds 15 drugs nobody has passed; only the first platform paper gets a passed sitting.
        for (int i = 1; i <= 15; i++) addDrug(300 + i, "健胃消食片" + i);
        sitting(platformPapers().get(0), "2026-12-01 09:00", true);
        CertificateActivity cert = fromUserTab(R.id.layout_certificate, CertificateActivity.class);
        // Not every platform paper is passed, so the pending text shows and the certificate block
        // stays hidden.
        waitUntil(() -> text(cert, R.id.tv_status).equals("目前您还未通过所有药品的软件平台考题，未获得通关证书"));
        assertEquals(View.GONE, cert.findViewById(R.id.layout_certificate).getVisibility());
        // Each tab's list lives in the fragment at the same index; tab 0 lists passed drugs.
        RecyclerView passed = tabList(cert, 0);
        waitUntil(() -> data(passed).size() == 1);
        assertEquals("氯雷他定片", cell(passed, 0, R.id.tv));
        ((TabLayout) cert.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView pending = tabList(cert, 1);
        // The pending tab loads 15 rows first. Scrolling to the end while offline makes load-more
        // fail.
        waitUntil(() -> data(pending).size() == 15);
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) pending.getAdapter()).getLoadMoreModule();
        offline(() -> {
            pending.scrollToPosition(15);
            waitUntil(() -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);
        });
        // Position 15 is the failed load-more footer. Tapping it retries, and the list grows to
        // 19.
        click(row(pending, 15));
        waitUntil(() -> data(pending).size() == 19);
        click(row(pending, 0));
        // The first pending row is drug 2, and its drugId extra opens the detail.
        assertEquals(2, follow(DrugDetailActivity.class).getIntent().getIntExtra("drugId", -1));
        // After recreation, the restored tab fragment must load its passed list again.
        CertificateActivity again = (CertificateActivity) controllerOf(cert).recreate().get();
        RecyclerView restored = tabList(again, 0);
        waitUntil(() -> data(restored).size() == 1);
        assertEquals("氯雷他定片", cell(restored, 0, R.id.tv));
    }

    @Test
    public void certificateShowsImageAndSavesItOnLongPress() {
        // Each sitting's time is built from the paper's drug id, so the expected pass time is the
        // latest sitting, that of drug 5.
        for (State.Paper p : platformPapers()) sitting(p, "2026-12-0" + p.medicationId + " 09:30", true);
        CertificateActivity cert = fromUserTab(R.id.layout_certificate, CertificateActivity.class);
        waitUntil(() -> text(cert, R.id.tv_pass_time).equals("2026-12-05 09:30"));
        assertEquals("恭喜您通过所有药品的软件平台考题，获得通关证书！", text(cert, R.id.tv_status));
        // When everything is passed, the tabs are hidden and the certificate image is shown.
        assertEquals(View.GONE, cert.findViewById(R.id.layout_tab).getVisibility());
        // A long press saves the image through MediaStore. The first insert must be a .jpg under
        // DCIM/.
        cert.findViewById(R.id.imgv_prize).performLongClick();
        waitUntil(() -> "保存图片成功".equals(toast()));
        ContentValues saved = shadowOf(cert.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(saved.getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME).endsWith(".jpg"));
        assertEquals("DCIM/", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }

    private MainActivity signIn() {
        // Signs in with the fixed test account, which the server state holds as user 1.
        return login("tester01", "password01");
    }

    private static Intent detailIntent(int drugId) {
        return new Intent(app(), DrugDetailActivity.class).putExtra("drugId", drugId);
    }

    /** Opens a drug's detail, taps 开始考试, picks the given source rows and returns the exam screen. */
    private TestActivity exam(int drugId, String... picks) {
        click(start(detailIntent(drugId)).findViewById(R.id.tv_2));
        // choose() waits for each row, so a second pick waits for the follow-up dialog to open.
        for (String pick : picks) choose(pick);
        return follow(TestActivity.class);
    }

    private static void choose(String row) {
        // Dialog rows appear only after the source request returns, hence the wait before tapping.
        waitUntil(() -> find(dialog(), row) != null);
        clickText(dialog(), row);
    }

    private static void pick(Activity test, int option) {
        click(test.findViewById(OPTIONS[option]));
    }

    /** Picks an option, commits it and waits for the counter of the next question (if any). */
    private void answer(Activity test, int option, String counter) {
        pick(test, option);
        // A null counter marks the last question: there is no next counter to wait for.
        if (counter == null) sure(test);
        else next(test, counter);
    }

    private void next(Activity test, String counter) {
        sure(test);
        // Waits for the counter text, since the next question arrives only after the answer
        // request replies.
        waitUntil(() -> counter.equals(rightTitle(test)));
    }

    /** Taps tv_sure once its 500 ms throttle (timed on RxJava's real-time scheduler) has passed. */
    private void sure(Activity test) {
        // Sleeps so that taps are at least 600 ms apart. For example, lastSure 1000 and now 1200
        // gives a wait of 400. With lastSure 0 the wait is negative and the tap is immediate.
        long wait = lastSure + 600 - System.nanoTime() / 1000000;
        try {
            if (wait > 0) Thread.sleep(wait);
        } catch (InterruptedException e) {
            // An interrupt is turned into a test failure rather than skipping the wait.
            throw new AssertionError(e);
        }
        // Taken after the sleep, so the next call measures from this tap.
        lastSure = System.nanoTime() / 1000000;
        click(test.findViewById(R.id.tv_sure));
    }

    private static int bg(Activity test, int option) {
        // Reads the option's GradientDrawable fill; any other background type fails with a cast
        // error.
        return ((GradientDrawable) test.findViewById(OPTIONS[option]).getBackground()).getColor().getDefaultColor();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rightTitle(Activity a) {
        return text(a, R.id.tv_title_right);
    }

    private static List<?> data(RecyclerView list) {
        // The adapter's backing list counts loaded rows, whether or not they are laid out.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling binds the holder; without this, findViewHolderForAdapterPosition
        // may return null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String cell(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Waits for the first page, then scrolls to the end for each next page until all rows are in. */
    private static void loadPages(RecyclerView list, int first, int all) {
        waitUntil(() -> data(list).size() == first);
        // Example with first = 12 and all = 26: wait for 12, then n = 12 expects 24, then n = 24
        // expects min(36, 26) = 26.
        for (int n = first; n < all; n += first) {
            int next = Math.min(n + first, all);
            // Scrolling to the last adapter item triggers the next load-more.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitUntil(() -> data(list).size() == next);
        }
    }

    private <T extends Activity> T fromUserTab(int item, Class<T> screen) {
        MainActivity main = signIn();
        // tv_tab4 is the user tab; the given item opens the wanted screen.
        click(main.findViewById(R.id.tv_tab4));
        click(main.findViewById(item));
        return follow(screen);
    }

    private static RecyclerView tabList(CertificateActivity cert, int tab) {
        return cert.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recycle_view);
    }

    private static boolean called(String path) {
        // Scans the "http" log tag for a POST whose line ends with the path. The suffix match
        // keeps "/medicationList" apart from "/medicationListByUser".
        return ShadowLog.getLogsForTag("http").stream().anyMatch(l -> l.msg.startsWith("POST ") && l.msg.endsWith(path));
    }

    /** Adds a drug with a one-question platform paper to the stand-in and returns the paper. */
    private static State.Paper addDrug(int id, String title) {
        Gson gson = new Gson();
        // Gson parses these unquoted keys and single-quoted strings leniently. The title is pasted
        // into the JSON as is.
        server.state().drugs.add(gson.fromJson("{id:" + id + ",title:'" + title + "',images:[],keywords:[]}", State.Drug.class));
        // The paper id equals the drug id, and its one question id is id × 10, with correct answer
        // 1 (the first of two options).
        State.Paper p = gson.fromJson("{id:" + id + ",medicationId:" + id + ",sourceId:-1,questions:[{id:" + id * 10
                + ",answer:1,title:'" + title + "的用法？',answer1:'口服',answer2:'外用'}]}", State.Paper.class);
        server.state().exams.add(p);
        return p;
    }

    private static List<State.Paper> platformPapers() {
        List<State.Paper> out = new ArrayList<>();
        // Platform papers are those with source 0.
        for (State.Paper p : server.state().exams) if (p.source == 0) out.add(p);
        return out;
    }

    /** A finished sitting of tester01; when not allRight its first question is answered wrong. */
    private static void sitting(State.Paper paper, String time, boolean allRight) {
        State.Record r = new State.Record();
        // 1000 plus the current count gives each new record a distinct id.
        r.id = 1000 + server.state().records.size();
        r.userId = 1;
        r.paperId = paper.id;
        r.createTime = time;
        for (State.Question q : paper.questions) {
            // A wrong answer shifts to the next option and wraps, so 4 becomes 1.
            r.answers.put(q.id, allRight || q != paper.questions.get(0) ? q.answer : q.answer % 4 + 1);
        }
        server.state().records.add(r);
    }
}
