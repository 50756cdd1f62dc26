/*
 * WebView setup and loading of server-provided HTML text.
 */
package com.belvenia.drugcare.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtil {

    /**
     * JavaScript stays off (the default) since the pages are plain text; text is read as UTF-8.
     */
    public static void setWebViewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(false);
    }

    public static void loadHtml(String html, WebView webView) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
