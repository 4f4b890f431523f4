package com.elsaren.android.thisisgalway.utils;

import android.webkit.WebView;

public class WebViewHelper {

    /**
     * Shows the HTML fragment as UTF-8 text/html with no base URL; null HTML shows an empty page.
     */
    public static void load(String html, WebView webView) {
        // With a null base URL, relative links in the HTML do not resolve.
        webView.loadDataWithBaseURL(null, html != null ? html : "", "text/html", "UTF-8", null);
    }

}
