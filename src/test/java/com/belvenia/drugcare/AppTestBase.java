/*
 * Shared driver for the app tests: one backend stand-in per test JVM, the app launched from its
 * manifest under Robolectric, and small helpers to wait, click, type and read screens.
 */
package com.belvenia.drugcare;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.belvenia.drugcare.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static StubServer server;

    static {
        server = StubServer.start(0);
        System.setProperty("drugcare.api", server.url());
    }

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetState() throws ReflectiveOperationException {
        // FileProvider keeps its roots in a static cache, while each test has its own data folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server.reset();
        Api.ins().setUser(null);
        Api.ins().setToken(null);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself may refuse to be destroyed twice
            }
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity named by the manifest, as a phone does. */
    protected Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(c);
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected ActivityController<?> controllerOf(Activity a) {
        for (ActivityController<?> c : controllers) if (c.get() == a) return c;
        throw new AssertionError("not started here: " + a);
    }

    /** The next activity the app asked to start, or null; the system's permission screens are passed over. */
    protected static Intent nextIntent() {
        Intent i;
        do {
            i = shadowOf(app()).getNextStartedActivity();
        } while (i != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()));
        return i;
    }

    /** Waits for the app to start an activity of the given class and starts it. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while ((i = nextIntent()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return start(found[0]);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    protected static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        idle();
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    protected static void type(EditText edit, String text) {
        edit.setText(text);
        idle();
    }

    /** Every text shown on the screen (not on pages scrolled off it), in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    protected static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }

    /** Taps the clickable span covering the given words in a TextView's text. */
    protected static void clickSpan(View root, String words) {
        List<String> all = texts(root);
        for (String s : all) {
            if (!s.contains(words)) continue;
            TextView tv = (TextView) find(root, s);
            Spanned text = (Spanned) tv.getText();
            int at = s.indexOf(words);
            ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
            spans[0].onClick(tv);
            idle();
            return;
        }
        fail("no text holds " + words);
    }

    /** Text of the latest toast, whether a plain one or utilcodex's own view. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String plain = ShadowToast.getTextOfLatestToast();
        if (plain != null && !plain.isEmpty()) return plain;
        TextView msg = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return msg == null ? null : msg.getText().toString();
    }

    /** Runs the steps with the backend unreachable, as when the network is down. */
    protected static void offline(Runnable steps) {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Field url = Api.class.getDeclaredField("pro_url");
            url.setAccessible(true);
            Object live = url.get(null);
            url.set(null, "http://127.0.0.1:" + closed.getLocalPort());
            closed.close();
            try {
                steps.run();
            } finally {
                url.set(null, live);
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected MainActivity login(String user, String password) {
        Activity login = start(new Intent(app(), com.belvenia.drugcare.view.activity.LoginActivity.class));
        type(login.findViewById(R.id.edt_name), user);
        type(login.findViewById(R.id.edt_password), password);
        click(login.findViewById(R.id.tv_login));
        return follow(MainActivity.class);
    }
}
