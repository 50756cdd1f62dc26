/*
 * Tests for questions and answers: the 医师/药师 lists and a question's detail, asking a question
 * with album and camera images, and the user's own questions.
 */
package com.belvenia.drugcare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvenia.drugcare.bean.QuestionBean;
import com.belvenia.drugcare.bean.result.MyQuestionListResult;
import com.belvenia.drugcare.server.State;
import com.belvenia.drugcare.view.activity.AskActivity;
import com.belvenia.drugcare.view.activity.MyQuestionActivity;
import com.belvenia.drugcare.view.activity.QADetailActivity;
import com.belvenia.drugcare.view.fragment.QAFragment;
import com.belvenia.drugcare.widgets.dialog.ImageDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.UCrop;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QATest extends AppTestBase {
    /**
     * Titles of the four questions already in the server state.
     */
    private static final String Q1 = "孩子发烧38.5度需要马上吃退烧药吗？", Q2 = "氯雷他定可以和感冒药一起吃吗？",
            Q3 = "阿莫西林需要饭前还是饭后服用？", Q4 = "长期服用二甲双胍需要定期检查什么？";
    /**
     * ask() increments this before use, so added questions get ids 1001 onward.
     */
    private int lastId = 1000;

    @Test
    public void listsPageDeleteAndOpenDetail() {
        // Ten questions from user 2 to target 1, the doctor list. Page one holds 10, and two
        // already-present ones follow.
        for (int i = 0; i < 10; i++) ask(2, 1, "发热问题" + i);
        MainActivity main = login("tester01", "password01");
        click(main.findViewById(R.id.tv_tab2));
        View qa = qaFragment(main).getView();
        RecyclerView doctors = list(qa, 0), pharmacists = list(qa, 1);
        waitUntil(() -> titles(doctors).size() == 10 && titles(pharmacists).size() == 2);
        // Lists are newest first. The pharmacist list holds the two already-present questions, Q3
        // then Q2.
        assertEquals("发热问题9", titles(doctors).get(0));
        assertEquals(Arrays.asList(Q3, Q2), titles(pharmacists));
        View other = row(doctors, "发热问题9");
        // Another user's question shows no delete button, and with no answer it shows the pending
        // status.
        assertFalse(other.findViewById(R.id.tv_delete).isShown());
        assertEquals("待回复", text(other, R.id.tv_status));

        // The first scroll loads page two. The second scroll lays out the new rows so row() can
        // find them.
        scrollToEnd(doctors);
        waitUntil(() -> titles(doctors).size() == 12);
        scrollToEnd(doctors);
        assertEquals(Arrays.asList(Q4, Q1), titles(doctors).subList(10, 12));
        assertEquals("已回复", text(row(doctors, Q1), R.id.tv_status));
        assertFalse(row(doctors, Q1).findViewById(R.id.tv_delete).isShown());
        // Only the user's own question, Q4, has a delete button. Deleting removes id 4 from the
        // server and reloads the list from page one.
        View mine = row(doctors, Q4);
        assertTrue(mine.findViewById(R.id.tv_delete).isShown());
        click(mine.findViewById(R.id.tv_delete));
        waitUntil(() -> !hasQuestion(4) && titles(doctors).size() == 10);
        scrollToEnd(doctors);
        waitUntil(() -> titles(doctors).size() == 11);
        assertFalse(titles(doctors).contains(Q4));

        // a saved profile posts the user on EventBus: both lists reload
        ask(2, 2, "新的药师问题");
        // Both Q&A lists react to the posted user by reloading, so the new pharmacist question
        // appears at the top.
        EventBus.getDefault().post(Api.ins().getUser());
        waitUntil(() -> titles(pharmacists).size() == 3);
        assertEquals("新的药师问题", titles(pharmacists).get(0));

        TabLayout tabs = qa.findViewById(R.id.tab_layout);
        assertEquals("药师", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // row() searches only attached children, so the list is scrolled before looking for Q2.
        scrollToEnd(pharmacists);
        click(row(pharmacists, Q2));
        QADetailActivity detail = follow(QADetailActivity.class);
        waitUntil(() -> Q2.equals(text(screen(detail), R.id.tv_qa_title)));
        assertEquals("药师", text(screen(detail), R.id.tv_ask_target));
        assertEquals("已回复", text(screen(detail), R.id.tv_status));
        assertEquals("测试用户01", text(screen(detail), R.id.tv_name));
        assertEquals("描述：最近鼻炎犯了在吃氯雷他定，又有点感冒，想买盒感冒药。", text(screen(detail), R.id.tv_desc));
        // The answer text starts with the platform-reply label followed by the stored reply.
        assertTrue(text(screen(detail), R.id.tv_answer).startsWith("平台回复：很多复方感冒药已含有抗组胺成分"));
        RecyclerView questionImages = detail.findViewById(R.id.layout_images1);
        RecyclerView answerImages = detail.findViewById(R.id.layout_images2);
        // Each side of Q2 has one image. Tapping the answer image opens an ImageDialog.
        waitUntil(() -> questionImages.getChildCount() == 1 && answerImages.getChildCount() == 1);
        click(answerImages.getChildAt(0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void askWithAlbumAndCameraImages() throws IOException {
        MainActivity main = login("tester01", "password01");
        RecyclerView pharmacists = list(qaFragment(main).getView(), 1);
        // Waits for the initial two pharmacist questions, so the later growth to three can be
        // checked.
        waitUntil(() -> titles(pharmacists).size() == 2);
        AskActivity ask = openAsk(main);
        type(ask.findViewById(R.id.edt_title), "布洛芬能和对乙酰氨基酚交替吃吗？");
        type(ask.findViewById(R.id.edt_content), "孩子反复发烧，想知道两种退烧药能否交替使用。");
        // rb_2 selects target 2, checked on the sent question below.
        click(ask.findViewById(R.id.rb_2));
        RecyclerView images = ask.findViewById(R.id.recycle_view);
        // Adds three images from album, camera, album. The grid holds at most three tiles, so the
        // add tile gives way to a third image with a delete icon.
        addImage(ask, images, "从相册选择");
        addImage(ask, images, "拍照");
        addImage(ask, images, "从相册选择");
        assertEquals(3, images.getAdapter().getItemCount());
        assertEquals(3, images.getChildCount());
        assertNotNull(images.getChildAt(2).findViewById(R.id.imgv_del));

        // Committing uploads the images, posts the question, sets RESULT_OK and finishes.
        click(ask.findViewById(R.id.btn_commit));
        waitUntil(ask::isFinishing);
        assertEquals("提交问题成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        State.Ask sent = server.state().questions.get(server.state().questions.size() - 1);
        assertEquals("布洛芬能和对乙酰氨基酚交替吃吗？", sent.title);
        assertEquals("孩子反复发烧，想知道两种退烧药能否交替使用。", sent.desc);
        assertEquals(2, sent.targetId);
        assertEquals(1, sent.userId);
        assertEquals(3, sent.imgUrls.size());
        for (String url : sent.imgUrls) {
            // Each image URL is the server base followed by the stored file key. Every stored file
            // must equal png().
            assertArrayEquals(png(), server.state().files.get(url.substring(server.state().base.length())));
        }

        // The pharmacist list reloads only once MainActivity receives the ask screen's result.
        assertFalse(titles(pharmacists).contains(sent.title));
        shadowOf(main).receiveResult(ask.getIntent(), shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        waitUntil(() -> titles(pharmacists).size() == 3);
        assertEquals(sent.title, titles(pharmacists).get(0));
    }

    @Test
    public void askChecks() {
        MainActivity guest = start(new Intent(app(), MainActivity.class));
        click(guest.findViewById(R.id.tv_tab2));
        click(guest.findViewById(R.id.imgv_ask));
        assertEquals("您现在还未登陆，请先登陆", toast());
        Intent i;
        while ((i = nextIntent()) != null) assertFalse(i.toString().contains("AskActivity"));

        AskActivity ask = openAsk(login("tester01", "password01"));
        click(ask.findViewById(R.id.btn_commit));
        // An empty title is rejected first. Then a description of one space is rejected as empty,
        // and the question count stays at four.
        assertEquals("标题不能为空", toast());
        type(ask.findViewById(R.id.edt_title), "维生素C每天吃多少合适？");
        type(ask.findViewById(R.id.edt_content), " ");
        click(ask.findViewById(R.id.btn_commit));
        assertEquals("描述信息不能为空", toast());
        assertEquals(4, server.state().questions.size());
        assertFalse(ask.isFinishing());
    }

    @Test
    public void myQuestionsRepliedUnrepliedDeleteAndDetail() {
        // Ten of the user's own questions to target 2, all unanswered. The unreplied tab gets
        // these 10 first, and the replied tab holds only Q2.
        for (int i = 0; i < 10; i++) ask(1, 2, "我的问题" + i);
        MainActivity main = login("tester01", "password01");
        click(main.findViewById(R.id.tv_tab4));
        click(main.findViewById(R.id.layout_my_question));
        MyQuestionActivity my = follow(MyQuestionActivity.class);
        View root = screen(my);
        RecyclerView replied = list(root, 0), unreplied = list(root, 1);
        waitUntil(() -> titles(replied).size() == 1 && titles(unreplied).size() == 10);
        assertEquals(Q2, titles(replied).get(0));
        TabLayout tabs = my.findViewById(R.id.tab_layout);
        assertEquals("已回复", tabs.getTabAt(0).getText().toString());
        assertEquals("未回复", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Selecting a tab is followed by an idle so that its fragment settles before reading.
        idle();
        assertEquals("我的问题9", titles(unreplied).get(0));
        // The second page brings Q4, the user's older unanswered question, as the eleventh row.
        scrollToEnd(unreplied);
        waitUntil(() -> titles(unreplied).size() == 11);
        scrollToEnd(unreplied);
        assertEquals(Q4, titles(unreplied).get(10));

        click(row(unreplied, Q4));
        QADetailActivity detail = follow(QADetailActivity.class);
        waitUntil(() -> Q4.equals(text(screen(detail), R.id.tv_qa_title)));
        assertEquals("待回复", text(screen(detail), R.id.tv_status));
        assertEquals("医师", text(screen(detail), R.id.tv_ask_target));
        // An unanswered question hides the whole answer block.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_answer).getVisibility());

        // Deleting from the list reloads it, leaving 10 rows without Q4.
        click(row(unreplied, Q4).findViewById(R.id.tv_delete));
        waitUntil(() -> !hasQuestion(4) && titles(unreplied).size() == 10);
        assertFalse(titles(unreplied).contains(Q4));
    }

    /** Puts a question straight into the stand-in's state, as another user's phone would have. */
    private void ask(int userId, int targetId, String title) {
        State.Ask a = new State.Ask();
        a.id = ++lastId;
        a.userId = userId;
        a.targetId = targetId;
        a.title = title;
        a.desc = title + "的描述";
        a.createTime = "2026-12-02 10:00";
        server.state().questions.add(a);
    }

    private static boolean hasQuestion(int id) {
        return server.state().questions.stream().anyMatch(a -> a.id == id);
    }

    private static QAFragment qaFragment(MainActivity main) {
        // Searches the attached fragments; the test fails if the Q&A tab is not among them.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof QAFragment) return (QAFragment) f;
        }
        throw new AssertionError("no Q&A tab");
    }

    /** The list on the given page of a screen's pager. */
    private static RecyclerView list(View root, int page) {
        ViewPager pager = root.findViewById(R.id.view_pager);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return f.getView().findViewById(R.id.recycle_view);
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            // The Q&A lists and the my-questions lists use different bean types, so each is read
            // by its own getter.
            out.add(o instanceof QuestionBean ? ((QuestionBean) o).getTitle()
                    : ((MyQuestionListResult.DataBean.BaseDataBean.ListBean) o).getTitle());
        }
        return out;
    }

    private static View row(RecyclerView rv, String title) {
        // Only attached child views are searched, so callers scroll first.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), title) != null) return rv.getChildAt(i);
        }
        throw new AssertionError("no row shows " + title);
    }

    private static void scrollToEnd(RecyclerView rv) {
        // Scrolls to the last item, which can trigger load-more, then idles so rows bind.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private AskActivity openAsk(MainActivity main) {
        click(main.findViewById(R.id.tv_tab2));
        click(main.findViewById(R.id.imgv_ask));
        return follow(AskActivity.class);
    }

    /** Taps the add tile, picks the source, plays the album or camera and the crop, waits for the upload. */
    private void addImage(AskActivity ask, RecyclerView images, String source) throws IOException {
        // The last tile is always the add tile.
        int before = images.getAdapter().getItemCount();
        click(images.getChildAt(before - 1));
        clickText(shadowOf(app()).getLatestPopupWindow().getContentView(), source);
        IntentForResult pick = shadowOf(ask).getNextStartedActivityForResult();
        Intent data = null;
        Uri picked;
        // The camera path uses request code 1 and an output URI from the app's FileProvider. The
        // album path uses code 11 and returns a PNG written into the cache.
        if (source.equals("拍照")) {
            assertEquals(1, pick.requestCode);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
            picked = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("com.belvenia.drugcare.fileprovider", picked.getAuthority());
        } else {
            assertEquals(11, pick.requestCode);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            File file = new File(app().getCacheDir(), "album.png");
            write(file);
            picked = Uri.fromFile(file);
            data = new Intent().setData(picked);
        }
        // Delivering the pick result must start the crop screen with the picked URI as input.
        shadowOf(ask).receiveResult(pick.intent, Activity.RESULT_OK, data);
        IntentForResult crop = shadowOf(ask).getNextStartedActivityForResult();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The test writes the cropped image itself at the crop's output path, then returns that
        // path.
        write(new File(out.getPath()));
        shadowOf(ask).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        // Example: before = 1 (only the add tile) expects 2 tiles. Before = 3 stays at 3, because
        // the add tile is replaced. The tile at before − 1 must now carry a delete icon.
        waitUntil(() -> images.getChildCount() == Math.min(3, before + 1)
                && images.getChildAt(before - 1).findViewById(R.id.imgv_del) != null);
    }

    private static void write(File f) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(png());
        }
    }

    private static byte[] png() {
        // Draws a filled 8×8 bitmap as PNG. The upload check compares stored bytes with a fresh
        // call, so it needs each call to give the same bytes.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
