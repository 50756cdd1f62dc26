/*
 * The README's start command: runs the app as a phone would, against the backend stand-in,
 * printing each screen reached and saving a screenshot of the last one to target/start.png.
 */
package com.belvenia.drugcare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;

import java.io.FileOutputStream;
import java.time.Duration;

public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + server.url());
        Activity init = launch();
        View consent = dialog();
        // On a first start the consent dialog is shown over the init screen, and show prints the
        // texts of both.
        show(init, consent);
        // The agreement link opens a TextActivity while the consent dialog stays up, so 同意 can
        // then be clicked on that same dialog.
        clickSpan(consent, "《用户协议》");
        show(follow(com.belvenia.drugcare.view.activity.TextActivity.class), null);
        clickText(consent, "同意");
        Activity main = follow(MainActivity.class);
        // The update check may appear on the main screen itself or in a dialog, and dialogShows
        // lets either one end the wait.
        waitUntil(() -> find(screen(main), "检测更新") != null || dialogShows("检测更新"));
        show(main, dialog());
        // the ad fetched by the main screen is cached for the next start's splash
        waitUntil(() -> com.belvenia.drugcare.utils.ACacheUtil.get("ad_info") != null
                && ((com.belvenia.drugcare.bean.AdInfoBean) com.belvenia.drugcare.utils.ACacheUtil.get("ad_info")).getImgPath() != null);
        // The second launch runs in the same process, so it reads what this run cached, such as
        // the ad awaited above.
        main.finish();

        System.out.println("-- second start");
        Activity splash = launch();
        android.widget.ImageView ad = splash.findViewById(R.id.imgv);
        // The splash sets the cached ad image later, so the test polls until the ImageView holds a
        // drawable.
        waitUntil(() -> ad.getDrawable() != null);
        show(splash, null);
        System.out.println("   ad image shown, " + server.state().ad.time + " s");
        // The main looper's clock jumps five seconds at once instead of sleeping, so the splash's
        // timed wait runs out before MainActivity is followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity again = follow(MainActivity.class);
        show(again, null);
        screenshot(again, "target/start.png");
    }

    /**
     * An AssertionError from dialog() or find counts as no match, so waitUntil keeps polling
     * instead of failing.
     */
    private static boolean dialogShows(String text) {
        try {
            return find(dialog(), text) != null;
        } catch (AssertionError e) {
            return false;
        }
    }

    /**
     * Prints the activity's class and screen texts, then the dialog's texts when one is given.
     */
    private static void show(Activity a, View dialog) {
        System.out.println("== " + a.getClass().getSimpleName() + ": " + texts(screen(a)));
        if (dialog != null) System.out.println("   dialog: " + texts(dialog));
    }

    private static void screenshot(Activity a, String path) throws Exception {
        View root = screen(a);
        // createBitmap throws for a zero width or height, so the screen must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream creates
        // no folders, so target must exist; PNG is lossless, so the quality 100 is ignored.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot saved to " + path);
    }
}
