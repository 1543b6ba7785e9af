/*
 * A WebViewClient that, for kind 1 only, sends each link request to WebViewActivity instead of
 * loading it in the view.
 */
package com.tormevia.nmg.widget

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tormevia.nmg.activity.WebViewActivity

/** The client of a pop-up window of [host] (kind 1): its links open in the in-app browser. */
class DetailWebViewClient(private val host: DetailWebview, private val kind: Int) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Any other kind returns false, so the WebView loads the URL itself.
        if (kind != 1) return false
        WebViewActivity.open(host.context, request.url.toString())
        return true
    }
}
