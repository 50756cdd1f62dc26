/*
 * Account tests: log in, register, user tab and log out, password change, profile settings,
 * account deletion and an expired session (the silent login of a later start is in StartTest).
 */
package com.belvenia.drugcare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvenia.drugcare.bean.UserInfo;
import com.belvenia.drugcare.server.State;
import com.belvenia.drugcare.utils.ACacheUtil;
import com.belvenia.drugcare.utils.ohhttphelper.DataCallback;
import com.belvenia.drugcare.view.activity.ChangePwdActivity;
import com.belvenia.drugcare.view.activity.LoginActivity;
import com.belvenia.drugcare.view.activity.RegisteActivity;
import com.belvenia.drugcare.view.activity.RegisteAreaActivity;
import com.belvenia.drugcare.view.activity.RegisteIdentityActivity;
import com.belvenia.drugcare.view.activity.SettingActivity;
import com.belvenia.drugcare.view.activity.TextActivity;
import com.belvenia.drugcare.view.fragment.UserFragment;
import com.belvenia.drugcare.widgets.LoadingHorizontal;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Each test drives real screens through AppTestBase against the shared backend that resetState
 * restores before every test, then reads the backend's State to check what the app sent; tester01
 * with password01 exists there after each reset.
 */
public class AccountTest extends AppTestBase {

    @Test
    public void logIn() {
        // Starts the main screen as a guest and opens the login screen from the user tab.
        tap(userTab(start(new Intent(app(), MainActivity.class))), R.id.tv_login);
        Activity login = follow(LoginActivity.class);
        fill(login, R.id.edt_name, "tester01", R.id.edt_password, "password01");
        tap(login, R.id.tv_login);
        MainActivity main = follow(MainActivity.class);
        // The token the app now holds must be known to the backend, mapped to the value 1.
        assertEquals(Integer.valueOf(1), server.state().tokens.get(Api.ins().getToken()));
        // A successful login caches both the account name and the password.
        assertEquals("tester01 password01", ACacheUtil.get("account") + " " + ACacheUtil.get("password"));
        // The main screen opened after login shows the account's display name on the user tab.
        assertEquals("测试用户01", shown(userTab(main), R.id.tv_name));
    }

    @Test
    public void logInChecks() {
        Activity login = start(new Intent(app(), LoginActivity.class));
        // Empty fields are refused before any request, and filling only the name still gets the
        // same toast.
        tap(login, R.id.tv_login);
        expectToast("请完善信息");
        fill(login, R.id.edt_name, "tester01");
        tap(login, R.id.tv_login);
        expectToast("请完善信息");
        EditText password = login.findViewById(R.id.edt_password);
        // The show-password toggle is invisible while the password field is empty.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.imgv_view).getVisibility());
        type(password, "wrongpass");
        // Two taps flip the field's input type to one value and then to another.
        tap(login, R.id.imgv_view);
        assertEquals(0x91, password.getInputType());
        tap(login, R.id.imgv_view);
        assertEquals(0x81, password.getInputType());
        // A wrong password gets an error toast, leaves no user in Api and starts no screen.
        tap(login, R.id.tv_login);
        expectToast("用户名或密码错误");
        assertNull(Api.ins().getUser());
        assertNull(nextIntent());
        tap(login, R.id.imgv_clear);
        assertEquals("", shown(screen(login), R.id.edt_name));
        // The guest entry opens the main screen without logging in.
        tap(login, R.id.tv_login_client);
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertFalse(Api.ins().isLogin());
    }

    @Test
    public void register() {
        // Goes through the login, register and identity screens to the area screen with a new
        // name.
        Activity area = toAreaScreen("newuser01");
        pick(area, R.id.layout_province, "江苏省");
        pick(area, R.id.layout_city, "苏州市");
        pick(area, R.id.layout_area, "吴中区");
        // Confirming the area finishes registration and opens the main screen.
        tap(area, R.id.tv_sure);
        follow(MainActivity.class);
        State.User u = account("newuser01");
        // The backend record must hold the password, role 2 and the ids 2, 202 and 20202 for the
        // three picks.
        assertEquals(Arrays.asList("newpass01", 2, 2, 202, 20202), Arrays.asList(u.password, u.roleType, u.provinceId, u.cityId, u.areaId));
        // Registration also logs the new user in and caches the account name.
        assertEquals("newuser01", Api.ins().getUser().getUserName());
        assertEquals("newuser01", ACacheUtil.get("account"));
    }

    @Test
    public void registerChecksAndAgreements() {
        Activity reg = start(new Intent(app(), RegisteActivity.class));
        // Each case breaks one rule, so its toast is the only one expected.
        next(reg, "", "", "", true);
        expectToast("请完善信息");
        // user1 has five characters, below the 6 to 12 a name needs.
        next(reg, "user1", "newpass01", "newpass01", true);
        expectToast("请输入6-12位字符用户账号");
        // pass123 has seven characters, below the 8 to 16 a password needs.
        next(reg, "newuser01", "pass123", "pass123", true);
        expectToast("请输入8-16位字符账号密码");
        next(reg, "newuser01", "newpass01", "newpass02", true);
        expectToast("两次输入密码不一致");
        next(reg, "newuser01", "newpass01", "newpass01", false);
        expectToast("请勾选用户协议");
        // None of the refused attempts may start another screen.
        assertNull(nextIntent());
        // Each agreement link opens a text screen whose content starts with that agreement's
        // title.
        tap(reg, R.id.tv_protocal1);
        assertTrue(shown(screen(follow(TextActivity.class)), R.id.tv_text_content).startsWith("用户协议"));
        tap(reg, R.id.tv_protocal2);
        assertTrue(shown(screen(follow(TextActivity.class)), R.id.tv_text_content).startsWith("隐私政策"));
    }

    @Test
    public void registerAreaChecksAndTakenName() {
        // tester01 is already registered, yet the flow reaches the area screen and fails only at
        // confirmation.
        Activity area = toAreaScreen("tester01");
        // A city can't be picked before a province, nor an area before a city.
        tap(area, R.id.layout_city);
        expectToast("请选择所在省份");
        pick(area, R.id.layout_province, "浙江省");
        tap(area, R.id.layout_area);
        expectToast("请选择所在市区");
        pick(area, R.id.layout_city, "杭州市");
        // The confirm button stays disabled until all three levels are picked.
        assertFalse(area.findViewById(R.id.tv_sure).isEnabled());
        pick(area, R.id.layout_area, "上城区");
        assertTrue(area.findViewById(R.id.tv_sure).isEnabled());
        tap(area, R.id.tv_sure);
        expectToast("该用户名已被注册");
        // After the refusal the backend still holds two users and no one is logged in.
        assertEquals(2, server.state().users.size());
        assertNull(Api.ins().getUser());
    }

    @Test
    public void userTabAndLogOut() {
        View tab = userTab(login("tester01", "password01"));
        // Shows the display name, the account line and the role label of the logged-in user.
        assertEquals("测试用户01 账号：tester01 药师", shown(tab, R.id.tv_name, R.id.tv_account, R.id.tv_flag));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_login).getVisibility());
        // The portrait loads asynchronously, so the test polls until the image view has a
        // drawable.
        waitUntil(() -> ((ImageView) tab.findViewById(R.id.imgv_profit)).getDrawable() != null);
        // Logging out opens the login screen, clears the user and the cached password, and keeps
        // the account name, which the login screen fills in with an empty password.
        tap(tab, R.id.tv_loginout);
        Activity login = follow(LoginActivity.class);
        assertNull(Api.ins().getUser());
        assertNull(ACacheUtil.get("password"));
        assertEquals("tester01 ", shown(screen(login), R.id.edt_name, R.id.edt_password));
    }

    @Test
    public void userTabItemsNeedLogin() {
        View tab = userTab(start(new Intent(app(), MainActivity.class)));
        // A guest sees the visitor label and no logout entry.
        assertEquals("游客", shown(tab, R.id.tv_flag));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_loginout).getVisibility());
        // Every listed entry answers a guest with the please-log-in toast instead of opening a
        // screen.
        for (int id : new int[]{R.id.imgv_setting, R.id.layout_my_question, R.id.layout_my_score,
                R.id.layout_certificate, R.id.layout_update_pwd, R.id.layout_release}) {
            tap(tab, id);
            expectToast("您现在还未登陆，请先登陆");
        }
        assertNull(nextIntent());
    }

    @Test
    public void changePassword() {
        tap(userTab(login("tester01", "password01")), R.id.layout_update_pwd);
        Activity pwd = follow(ChangePwdActivity.class);
        // Old password, new one and its repeat; success shows a toast and closes the screen.
        passwords(pwd, "password01", "newpass02", "newpass02");
        expectToast("修改密码成功");
        assertTrue(pwd.isFinishing());
        // The backend now stores the new password.
        assertEquals("newpass02", account("tester01").password);
    }

    @Test
    public void changePasswordChecks() {
        // Logs in first so the screen has a session, then opens it directly instead of through the
        // user tab.
        login("tester01", "password01");
        Activity pwd = start(new Intent(app(), ChangePwdActivity.class));
        // Each case breaks one rule: empty old password, empty new one, differing repeat, then a
        // wrong old password that only the backend can reject.
        passwords(pwd, "", "newpass02", "newpass02");
        expectToast("请输入旧密码");
        passwords(pwd, "password01", "", "newpass02");
        expectToast("请输入新密码");
        passwords(pwd, "password01", "newpass02", "newpass03");
        expectToast("密码不一致");
        passwords(pwd, "password09", "newpass02", "newpass02");
        expectToast("原密码错误");
        // None of the failures closes the screen or changes the stored password.
        assertFalse(pwd.isFinishing());
        assertEquals("password01", account("tester01").password);
    }

    @Test
    public void profileSettings() throws IOException {
        MainActivity main = login("tester01", "password01");
        tap(userTab(main), R.id.imgv_setting);
        // settings() waits until the loaded profile fills the nickname field before anything is
        // read or changed.
        Activity set = settings(follow(SettingActivity.class));
        // The form must show the stored profile: name, phone, role, area and the account id.
        assertEquals("张伟 13800138000 药师 浙江省 杭州市 西湖区 ID:tester01", shown(screen(set), R.id.edt_name,
                R.id.edt_phone, R.id.tv_identity, R.id.tv_province, R.id.tv_city, R.id.tv_area, R.id.tv_id));
        // The pickers that follow need their lists loaded, which pick() waits for.
        fill(set, R.id.edt_nickname, "新的昵称abc", R.id.edt_name, "李雷", R.id.edt_phone, "13700137000");
        pick(set, R.id.tv_identity, "医师");
        pick(set, R.id.tv_province, "广东省");
        pick(set, R.id.tv_city, "深圳市");
        pick(set, R.id.tv_area, "南山区");
        // Picking from the album must start a get-content intent with request code 11.
        Intent album = avatarSource(set, R.id.tv_select_top, 11);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The album's reply carries the picked file's URI, which must reach UCrop as its input.
        Intent picked = new Intent().setData(Uri.fromFile(new File(set.getCacheDir(), "picked.png")));
        byte[] png = crop(set, album, picked, picked.getData());
        // Saving uploads the cropped image and the form; success toasts and closes the screen.
        tap(set, R.id.tv_save);
        expectToast("设置成功");
        assertTrue(set.isFinishing());
        State.User u = account("tester01");
        // The backend record holds each new value, with role 1 and ids 3, 302 and 30202 for the
        // new picks.
        assertEquals(Arrays.asList("新的昵称abc", "李雷", "13700137000", 1, 3, 302, 30202),
                Arrays.asList(u.nick, u.name, u.mobile, u.roleType, u.provinceId, u.cityId, u.areaId));
        // The portrait URL is the backend address followed by a file key, and the bytes stored
        // under that key must equal the PNG written for UCrop.
        assertArrayEquals(png, server.state().files.get(u.portrait.substring(server.url().length())));
        // The user tab on the still-open main screen shows the new nickname and role.
        assertEquals("新的昵称abc 医师", shown(userTab(main), R.id.tv_name, R.id.tv_flag));
    }

    @Test
    public void profileAvatarFromCamera() throws IOException {
        login("tester01", "password01");
        Activity set = settings(start(new Intent(app(), SettingActivity.class)));
        // The camera choice must start with request code 1 and name its output URI as an extra.
        Intent camera = avatarSource(set, R.id.tv_select_bottom, 1);
        // The camera returns no data, so UCrop's input must be the URI the app gave the camera as
        // output.
        byte[] png = crop(set, camera, null, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        tap(set, R.id.tv_save);
        expectToast("设置成功");
        String portrait = account("tester01").portrait;
        assertArrayEquals(png, server.state().files.get(portrait.substring(server.url().length())));
    }

    @Test
    public void profileSettingsChecks() {
        login("tester01", "password01");
        // A one-element array lets the lambda hand out the activity it starts.
        Activity[] unloaded = new Activity[1];
        // Started while the backend is unreachable, the screen shows a request-failure toast.
        offline(() -> unloaded[0] = start(new Intent(app(), SettingActivity.class)));
        expectToast("请求操作失败");
        // With no profile loaded, tapping city, area and save must neither fail nor close the
        // screen.
        for (int id : new int[]{R.id.tv_city, R.id.tv_area, R.id.tv_save}) tap(unloaded[0], id);
        assertFalse(unloaded[0].isFinishing());
        Activity set = settings(start(new Intent(app(), SettingActivity.class)));
        // A five-digit phone shows the inline error while typing, before any save, and a valid one
        // hides it again.
        fill(set, R.id.edt_phone, "12345");
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_error).getVisibility());
        fill(set, R.id.edt_phone, "13800138000");
        assertEquals(View.GONE, set.findViewById(R.id.tv_error).getVisibility());
        // short has five characters, below the 6 to 15 a nickname needs.
        fill(set, R.id.edt_nickname, "short");
        save(set, "请输入6-15位字符昵称");
        // 测试用户01 has six characters, the minimum, so the nickname passes and the non-Chinese name
        // fails.
        fill(set, R.id.edt_nickname, "测试用户01", R.id.edt_name, "Tom");
        save(set, "请输入2-10位中文字符名称");
        // One Chinese character is below the two-character minimum.
        fill(set, R.id.edt_name, "张");
        save(set, "请输入2-10位中文字符名称");
        fill(set, R.id.edt_name, "张伟");
        // Picking a new province clears the stored city and area, so saving asks for a city, then
        // for an area.
        pick(set, R.id.tv_province, "江苏省");
        save(set, "请设置市区");
        pick(set, R.id.tv_city, "南京市");
        save(set, "请设置区镇");
        assertFalse(set.isFinishing());
        // The refused saves leave the backend province id at 1.
        assertEquals(1, account("tester01").provinceId);
    }

    @Test
    public void deleteAccount() {
        tap(userTab(login("tester01", "password01")), R.id.layout_release);
        // Deleting asks for confirmation in a dialog first.
        assertTrue(texts(dialog()).contains("是否注销用户？"));
        // Confirming removes the backend account, both cached credentials and the user, then opens
        // the login screen.
        clickText(dialog(), "确定");
        Activity login = follow(LoginActivity.class);
        assertNull(account("tester01"));
        assertNull(ACacheUtil.get("account"));
        assertNull(ACacheUtil.get("password"));
        assertNull(Api.ins().getUser());
        // The deleted account can no longer log in.
        fill(login, R.id.edt_name, "tester01", R.id.edt_password, "password01");
        tap(login, R.id.tv_login);
        expectToast("用户名或密码错误");
    }

    @Test
    public void sessionExpiredOnScreens() {
        MainActivity main = login("tester01", "password01");
        // Clearing the backend's tokens invalidates the app's token without the app knowing.
        server.state().tokens.clear();
        tap(userTab(main), R.id.imgv_setting);
        // The settings screen's profile request meets the expired token and must send the user
        // back to login.
        follow(SettingActivity.class);
        expectLoginOpened();
        // Logs in again for a fresh token before expiring it a second time.
        main = login("tester01", "password01");
        server.state().tokens.clear();
        tap(userTab(main), R.id.layout_update_pwd);
        // The password change fails the same way and leaves the stored password unchanged.
        passwords(follow(ChangePwdActivity.class), "password01", "newpass02", "newpass02");
        expectLoginOpened();
        assertEquals("password01", account("tester01").password);
    }

    @Test
    public void sessionExpiredInDataCallback() {
        login("tester01", "password01");
        server.state().tokens.clear();
        boolean[] told = new boolean[1];
        // Calls the API directly; an expired session must be handled before the callback, so
        // neither onFail nor onResponse runs.
        Api.ins().userInfo().execute(new DataCallback<UserInfo>(UserInfo.class) {
            @Override
            public void onFail(int code, String errorMsg) {
                told[0] = true;
            }

            @Override
            public void onResponse(UserInfo info) {
                told[0] = true;
            }
        });
        expectLoginOpened();
        assertFalse(told[0]);
    }

    /**
     * Each follow() waits for the app to ask for the next screen and starts it, because
     * Robolectric only records started activities.
     */
    private Activity toAreaScreen(String name) {
        Activity login = start(new Intent(app(), LoginActivity.class));
        tap(login, R.id.tv_registe);
        next(follow(RegisteActivity.class), name, "newpass01", "newpass01", true);
        clickText(screen(follow(RegisteIdentityActivity.class)), "药师");
        return follow(RegisteAreaActivity.class);
    }

    /**
     * Toggles the agreement box only when its state differs from the wanted one, since a click
     * flips it.
     */
    private static void next(Activity reg, String name, String password, String again, boolean agree) {
        fill(reg, R.id.edt_name, name, R.id.edt_password, password, R.id.edt_password2, again);
        CheckBox box = reg.findViewById(R.id.cbx_agree);
        if (box.isChecked() != agree) click(box);
        tap(reg, R.id.tv_login);
    }

    private static void passwords(Activity a, String old, String password, String again) {
        fill(a, R.id.edt_old_password, old, R.id.edt_password, password, R.id.edt_password2, again);
        tap(a, R.id.tv_sure);
    }

    /**
     * The nickname field shows the account's nickname only once the profile has loaded, so its
     * text marks a filled form.
     */
    private static Activity settings(Activity set) {
        waitUntil(() -> "测试用户01".equals(shown(screen(set), R.id.edt_nickname)));
        return set;
    }

    private static void save(Activity set, String message) {
        tap(set, R.id.tv_save);
        expectToast(message);
    }

    /** Taps the portrait, then a choice of its pop-up; returns what that choice started. */
    private static Intent avatarSource(Activity set, int choice, int requestCode) {
        // The portrait tap opens a popup window, found through the application shadow rather than
        // as a dialog.
        tap(set, R.id.imgv_profit);
        tap(shadowOf(app()).getLatestPopupWindow().getContentView(), choice);
        return startedForResult(set, requestCode);
    }

    /** Hands the app the source's result, then UCrop's: a small image written at its output. */
    private static byte[] crop(Activity a, Intent source, Intent sourceData, Uri input) throws IOException {
        // Delivers the album or camera result, which the app answers by starting UCrop.
        shadowOf(a).receiveResult(source, Activity.RESULT_OK, sourceData);
        Intent crop = startedForResult(a, UCrop.REQUEST_CROP);
        assertEquals(input, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A 16 by 16 PNG is written where UCrop would save its crop, since UCrop itself never
        // runs.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            file.write(bytes.toByteArray());
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        // The upload runs behind a LoadingHorizontal dialog, so the step is done once the latest
        // dialog is that one and has closed.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LoadingHorizontal && !ShadowDialog.getLatestDialog().isShowing());
        return bytes.toByteArray();
    }

    private static Intent startedForResult(Activity a, int requestCode) {
        // Consumes the next recorded start-for-result and fails on a request code other than the
        // expected one.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, r.requestCode);
        return r.intent;
    }

    /** Taps the view, waits for its picker, turns the wheel to the item and taps 确定. */
    private static void pick(Activity a, int id, String item) {
        tap(a, id);
        NumberPicker[] wheel = new NumberPicker[1];
        // The wheel appears after its items load, so this polls until the latest dialog is showing
        // and its wheel lists the item.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            wheel[0] = d != null && d.isShowing() ? wheel(d.getWindow().getDecorView()) : null;
            return wheel[0] != null && Arrays.asList(wheel[0].getDisplayedValues()).contains(item);
        });
        // The wheel's value is the item's index among its displayed values.
        wheel[0].setValue(Arrays.asList(wheel[0].getDisplayedValues()).indexOf(item));
        clickText(dialog(), "确定");
    }

    /**
     * Depth-first search returning the first NumberPicker found, or null.
     */
    private static NumberPicker wheel(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker n = wheel(((ViewGroup) v).getChildAt(i));
            if (n != null) return n;
        }
        return null;
    }

    private void expectLoginOpened() {
        expectToast("登录已失效，请重新登录");
        assertNull(Api.ins().getUser());
        follow(LoginActivity.class);
    }

    private static void expectToast(String message) {
        // Resetting after a match keeps a later check from matching this same toast.
        waitUntil(() -> message.equals(toast()));
        ShadowToast.reset();
    }

    private static View userTab(MainActivity main) {
        // Switches to the fourth tab, then returns the view of whichever attached fragment is the
        // UserFragment.
        click(main.findViewById(R.id.tv_tab4));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) return f.getView();
        }
        throw new AssertionError("no user tab");
    }

    private static void tap(Activity a, int id) {
        tap(screen(a), id);
    }

    private static void tap(View root, int id) {
        click(root.findViewById(id));
    }

    /** Types each text into the field of the id before it. */
    private static void fill(Activity a, Object... idsAndTexts) {
        // Entries come in id and text pairs; an odd count fails on the missing text.
        for (int i = 0; i < idsAndTexts.length; i += 2) type(a.findViewById((Integer) idsAndTexts[i]), (String) idsAndTexts[i + 1]);
    }

    /** The texts of the views, joined by spaces. */
    private static String shown(View root, int... ids) {
        StringBuilder out = new StringBuilder();
        // Texts are joined by single spaces, so an empty one leaves a trailing space, as in
        // "tester01 " after logout.
        for (int id : ids) out.append(out.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        return out.toString();
    }

    private static State.User account(String name) {
        // Returns null when no user has the name, which deleteAccount relies on.
        for (State.User u : server.state().users) if (u.userName.equals(name)) return u;
        return null;
    }
}
