/*
 * Start, main screen and help tests: consent, splash and ad, tabs, update, help and about, back key.
 */
package com.belvenia.drugcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvenia.drugcare.bean.AdInfoBean;
import com.belvenia.drugcare.utils.ACacheUtil;
import com.belvenia.drugcare.view.activity.AActivity;
import com.belvenia.drugcare.view.activity.AboutUsActivity;
import com.belvenia.drugcare.view.activity.InitActivity;
import com.belvenia.drugcare.view.activity.TextActivity;
import com.belvenia.drugcare.widgets.SViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipFile;

public class StartTest extends AppTestBase {

    /**
     * Server config values are HTML, and rendering them with Html.fromHtml and trimming gives the
     * plain text a TextActivity is expected to display, so assertText compares like with like.
     */
    private String config(String key) {
        return Html.fromHtml(server.state().config.get(key)).toString().trim();
    }

    /**
     * Checks one TextActivity: its centred title, and its body against the config value under key,
     * both compared as trimmed text.
     */
    private void assertText(Activity text, String title, String key) {
        assertEquals(title, ((TextView) text.findViewById(R.id.tv_title_center)).getText().toString());
        assertEquals(config(key), ((TextView) text.findViewById(R.id.tv_text_content)).getText().toString().trim());
    }

    /** First start: consent with its two texts, then the main screen. */
    private MainActivity agree() {
        launch();
        View consent = dialog();
        assertTrue(texts(consent).contains("用户协议和隐私政策"));
        // The dialog's second text is taken as the body; its links are found by their colour
        // spans, and there must be exactly two, both opaque 0xFF0A8EFF.
        Spanned content = (Spanned) ((TextView) find(consent, texts(consent).get(1))).getText();
        ForegroundColorSpan[] links = content.getSpans(0, content.length(), ForegroundColorSpan.class);
        assertEquals(2, links.length);
        for (ForegroundColorSpan link : links) assertEquals(0xFF0A8EFF, link.getForegroundColor());
        // Each link opens a TextActivity while the consent dialog stays up, so both links and then
        // 同意 are clicked on the same dialog.
        clickSpan(consent, "《用户协议》");
        assertText(follow(TextActivity.class), "用户协议", "key-agreement");
        clickSpan(consent, "《隐私协议》");
        assertText(follow(TextActivity.class), "隐私政策", "key-private");
        clickText(consent, "同意");
        // Agreeing stores TRUE under isReadProtocal, the key the first test expects to be absent
        // before agree runs.
        assertEquals(Boolean.TRUE, ACacheUtil.get("isReadProtocal"));
        return follow(MainActivity.class);
    }

    /**
     * The ad the main screen cached, or null until one has been fetched.
     */
    private static AdInfoBean cachedAd() {
        return (AdInfoBean) ACacheUtil.get("ad_info");
    }

    @Test
    public void firstStartAsksConsentAndOpensMain() {
        assertNull(ACacheUtil.get("isReadProtocal"));
        assertNotNull(agree());
        // Agreeing alone never logs in, so the main screen opens as a guest.
        assertFalse(Api.ins().isLogin());
    }

    @Test
    public void laterStartShowsCachedAdForItsTimeAndLogsInSilently() {
        agree();
        // Set before login so that the ad the main screen caches carries the time "4", which
        // getTime returns as the int 4.
        server.state().ad.time = "4";
        login("tester01", "password01");
        waitUntil(() -> cachedAd() != null && cachedAd().getImgPath() != null);
        assertEquals(4, cachedAd().getTime());
        // Clearing the in-memory user makes the next start log in again from the cached
        // credentials, which the wait below requires.
        Api.ins().setUser(null);

        Activity splash = launch();
        ImageView ad = splash.findViewById(R.id.imgv);
        waitUntil(() -> ad.getDrawable() != null && Api.ins().isLogin());
        // Timing example: 3.5 s after the wait nothing has been started; 0.6 s more reaches 4.1 s,
        // past the ad's 4 s, and MainActivity follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(nextIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        follow(MainActivity.class);
        assertEquals("tester01", Api.ins().getUser().getUserName());
    }

    @Test
    public void laterStartWithoutAdOrWithFailedLoginOpensMainAsGuest() {
        agree();
        // With show set to "0" the splash shows no ad, and the wrong cached password below makes
        // its silent login fail.
        server.state().ad.show = "0";
        login("tester01", "password01");
        waitUntil(() -> cachedAd() != null && "0".equals(cachedAd().getShow()));
        ACacheUtil.put("password", "wrong-password");
        Api.ins().setUser(null);

        Activity splash = launch();
        // Without an ad the splash still waits: at 2.9 s there is no image and no intent, and by
        // 3.1 s it is finishing and MainActivity follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(((ImageView) splash.findViewById(R.id.imgv)).getDrawable());
        assertNull(nextIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil(() -> splash.isFinishing());
        follow(MainActivity.class);
        assertFalse(Api.ins().isLogin());
    }

    @Test
    public void tappedAdOpensItsLinkAndMainFollowsOnReturn() {
        agree();
        login("tester01", "password01");
        waitUntil(() -> cachedAd() != null && cachedAd().getImgPath() != null);
        Activity splash = launch();
        waitUntil(() -> Api.ins().isLogin());
        // Tapping the ad opens its link with ACTION_VIEW and stops the countdown, so 3 s later
        // nothing else has been started.
        click(splash.findViewById(R.id.imgv));
        Intent view = nextIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.state().ad.link, view.getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextIntent());
        // Pausing and resuming stands for coming back from the opened link, and only after that is
        // MainActivity started.
        controllerOf(splash).pause().resume();
        follow(MainActivity.class);
    }

    @Test
    public void mainScreenSwitchesTabsCachesAdAndOffersUpdate() {
        MainActivity main = agree();
        // The update check runs on the main screen without any tap and shows the served version's
        // content in a dialog.
        waitUntil(() -> find(dialog(), "检测更新") != null);
        assertTrue(texts(dialog()).contains(server.state().version.content));
        waitUntil(() -> cachedAd() != null && cachedAd().getImgPath() != null);
        // The cached image path must name a non-empty file, so the image itself was saved, not
        // only the ad's info.
        assertTrue(new File(cachedAd().getImgPath()).length() > 0);

        SViewPager pager = main.findViewById(R.id.viewpager);
        // Each tab click moves the pager to that tab's index (second tab 1, fourth tab 3) and
        // selects that tab instead of the first.
        click(main.findViewById(R.id.tv_tab2));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_tab2).isSelected());
        assertFalse(main.findViewById(R.id.tv_tab1).isSelected());
        click(main.findViewById(R.id.tv_tab4));
        assertEquals(3, pager.getCurrentItem());
        // The fourth page shows 游客 while nobody is logged in.
        assertNotNull(find(screen(main), "游客"));
    }

    @Test
    public void updateDownloadsTheApkWithProgressAndStartsItsInstall() throws Exception {
        // Storage is granted up front, so 确定 starts the download without a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        agree();
        waitUntil(() -> find(dialog(), "检测更新") != null);
        clickText(dialog(), "确定");
        // The progress bar is taken from the newest dialog before the download ends, then read
        // once the install intent is out.
        ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar);
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = nextIntent()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(1000, progress.getProgress());
        File apk = new File(Environment.getExternalStorageDirectory(), "download/drugcare-2.apk");
        // The saved file is opened as a zip, and its manifest must contain versionCode="2", so the
        // served package is what landed in download/drugcare-2.apk.
        try (ZipFile zip = new ZipFile(apk)) {
            String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes());
            assertTrue(manifest.contains("versionCode=\"2\""));
        }
        assertTrue(install[0].getData().toString().endsWith("drugcare-2.apk"));
        assertTrue(Files.size(apk.toPath()) > 0);
    }

    @Test
    public void updateChecksFollowTheServerVersionAndPermission() {
        // With update type 1 the dialog offers no 取消, so the update cannot be declined from it.
        server.state().version.type = 1;
        MainActivity main = agree();
        waitUntil(() -> find(dialog(), "检测更新") != null);
        assertNull(find(dialog(), "取消"));
        clickText(dialog(), "确定");
        // storage refused: no download
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // The permission result is fed back by hand, one denial for each of the two asked
        // permissions, since Robolectric answers no request by itself.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("没有读写权限，无法更新apk", toast());

        // With the served version number at 1, the manual check from the fourth tab finds nothing
        // newer.
        server.state().version.verisonNum = 1;
        click(main.findViewById(R.id.tv_tab4));
        click(main.findViewById(R.id.layout_version));
        waitUntil(() -> "已经是最新版本".equals(toast()));
    }

    @Test
    public void helpTabCallsTheHotlineAndOpensItsTexts() {
        // CALL_PHONE is granted first, so 立刻呼叫 sends the ACTION_CALL intent directly.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = agree();
        click(main.findViewById(R.id.tv_tab3));
        TextView phone = main.findViewById(R.id.tv_connect);
        String hotline = server.state().config.get("key-phone");
        // The hotline text comes from the server, so the test waits for 联系电话： followed by the
        // key-phone value.
        waitUntil(() -> phone.getText().toString().equals("联系电话：" + hotline));
        click(phone);
        assertTrue(texts(dialog()).contains("是否立刻呼叫客服电话"));
        clickText(dialog(), "立刻呼叫");
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + hotline, call.getDataString());

        click(main.findViewById(R.id.layout_1));
        assertText(follow(TextActivity.class), "所在单位考试方法", "key-company-exam-idea");
        click(main.findViewById(R.id.layout_2));
        assertText(follow(TextActivity.class), "上游厂商考试方法", "key-manufacturer-exam-idea");
        click(main.findViewById(R.id.layout_3));
        AboutUsActivity about = follow(AboutUsActivity.class);
        assertEquals("版本号:v1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        WebView web = about.findViewById(R.id.webView);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The about HTML goes into the WebView unchanged, so it is compared with the raw config
        // value, not through config().
        assertEquals(server.state().config.get("key-about"), shadowOf(web).getLastLoadDataWithBaseURL().data);
        click(about.findViewById(R.id.tv_protocal1));
        assertText(follow(TextActivity.class), "用户协议", "key-agreement");
        click(about.findViewById(R.id.tv_protocal2));
        assertText(follow(TextActivity.class), "隐私政策", "key-private");
    }

    @Test
    public void backKeyAsksOnceThenClosesTheScreen() {
        MainActivity main = agree();
        // The two presses come with no clock advance between them, so the second follows the first
        // at once.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void blankScreenOpensWithItsLayout() {
        // AActivity is started straight from an intent, not through the start flow; its content
        // root must be a FrameLayout, and it has no custom_tool_bar.
        Activity a = start(new Intent(app(), AActivity.class));
        View content = ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof android.widget.FrameLayout);
        assertNull(a.findViewById(R.id.custom_tool_bar));
    }
}
