/*
 * Bridge object whose methods page scripts call on a WebView background thread; each one hands a
 * WebViewRunnable to the UI thread. Completion uses kind 3, which sets RESULT_FIRST_USER and then
 * finishes, and failure uses kind 2, which only finishes.
 */
package com.tormevia.nmg.activity;

import android.webkit.JavascriptInterface;

public final class WebViewJsBridge {
    public final WebViewActivity activity;

    public WebViewJsBridge(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @JavascriptInterface
    public final void nmgone_registration_completed() {
        WebViewActivity webViewActivity = this.activity;
        webViewActivity.runOnUiThread(new WebViewRunnable(webViewActivity, 3));
    }

    @JavascriptInterface
    public final void nmgone_registration_failed() {
        WebViewActivity webViewActivity = this.activity;
        webViewActivity.runOnUiThread(new WebViewRunnable(webViewActivity, 2));
    }
}
