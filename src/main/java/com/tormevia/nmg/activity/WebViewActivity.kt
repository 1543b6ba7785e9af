package com.tormevia.nmg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/** Provisional (helper B): the in-app browser, showing the page of its "url" extra. */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }

    companion object {
        fun open(context: Context, url: String) =
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", url))

        fun start(context: Context, url: String) = open(context, url)
    }
}
