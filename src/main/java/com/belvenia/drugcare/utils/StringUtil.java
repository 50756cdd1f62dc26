/*
 * String checks used by the forms and the splash screen.
 */
package com.belvenia.drugcare.utils;

import android.content.Context;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null, blank text, or the literal text "null" that a server may send for a missing
     * value.
     */
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    public static boolean isUrl(String s) {
        return s != null && s.matches("(?i)https?://\\S+");
    }

    /**
     * Mainland mobile numbers: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(Context context, String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isChinese(String s) {
        return s != null && s.matches("[\\u4e00-\\u9fa5]+");
    }
}
