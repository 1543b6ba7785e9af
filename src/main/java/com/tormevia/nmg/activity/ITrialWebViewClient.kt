/*
 * Intercepts link loads only for kind 1, sending them to WebViewActivity; every other kind lets
 * the WebView load links itself.
 */
package com.tormevia.nmg.activity

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tormevia.nmg.fragment.ITrialWebFragment

/** The client of a pop-up window of the itrial page (kind 1): its links open in the in-app browser. */
class ITrialWebViewClient(private val page: ITrialWebFragment, private val kind: Int) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (kind != 1) return false
        WebViewActivity.open(page.requireContext(), request.url.toString())
        // Returning true stops this WebView from loading the link.
        return true
    }
}
