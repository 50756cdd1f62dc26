/*
 * App-wide helpers: utilcodex setup, toasts, version info, dp and screen sizes, and text styling
 * for highlighted or bold-headed labels.
 */
package com.belvenia.drugcare.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.belvenia.drugcare.App;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

public class GlobalUtils {

    /**
     * Runs after ACacheUtil.initialize. utilcodex is started here by hand because its own startup
     * provider is not part of the app's manifest.
     */
    public static void init() {
        Utils.init((Application) App.getAppContext());
    }

    public static void toast(String msg) {
        ToastUtils.showShort(msg);
    }

    private static PackageInfo packageInfo() {
        Context context = App.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static int dp2px(float dp) {
        return (int) (dp * App.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return App.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Shows content with every occurrence of part in the given color, e.g. the typed word in each
     * search suggestion; an empty part leaves the text plain.
     */
    public static void textViewWithColor(TextView tv, int color, String content, String part) {
        if (TextUtils.isEmpty(part)) {
            tv.setText(content);
            return;
        }
        SpannableString text = new SpannableString(content);
        for (int i = content.indexOf(part); i >= 0; i = content.indexOf(part, i + part.length())) {
            text.setSpan(new ForegroundColorSpan(color), i, i + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(text);
    }

    /**
     * Shows head followed by content, with only the head in bold; a null content shows the head
     * alone.
     */
    public static void textViewWithThick(TextView tv, String content, String head) {
        SpannableString text = new SpannableString(head + (content == null ? "" : content));
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, head.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(text);
    }
}
