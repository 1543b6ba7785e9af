/*
 * A WebView that turns on JavaScript and multiple windows when it is built, and installs a
 * WebViewChromeClient of kind 3 tied to itself.
 */
package com.tormevia.nmg.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.tormevia.nmg.activity.WebViewChromeClient

/**
 * An article's embedded web content. Pop-up windows open inside it (the chrome client's kind 3),
 * kept on the default client when they are Facebook's plugins.
 */
@SuppressLint("SetJavaScriptEnabled")
class DetailWebview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    var isFacebookPlugins = false

    init {
        settings.javaScriptEnabled = true
        // Without multiple-window support the WebView never asks its chrome client to create
        // pop-up windows, so kind 3 would never get that request.
        settings.setSupportMultipleWindows(true)
        webChromeClient = WebViewChromeClient(this, 3)
    }
}
