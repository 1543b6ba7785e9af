/*
 * Hosts a WebView for the URL in the url extra, with JavaScript and DOM storage on, two JavaScript
 * bridges, a chrome client and a download listener. fileChooserCallback holds a page's pending
 * file request. When a result arrives under FILE_CHOOSER_REQUEST, it is answered with the URIs
 * from chosenFiles and cleared. Back walks the page history before leaving the screen.
 */
package com.tormevia.nmg.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import hk.nmplus.mobileapp.databinding.ActivityWebViewBinding

/**
 * The in-app browser: loads the URL it is opened with. The page may call the registration bridge
 * ("nmgone") and the subscription bridge ("mediace").
 */
class WebViewActivity : AppCompatActivity() {
    lateinit var binding: ActivityWebViewBinding

    /** The web page's pending file choice, answered once. */
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            webChromeClient = WebViewChromeClient(this@WebViewActivity, 0)
            setDownloadListener(WebViewDownloadListener(this@WebViewActivity))
            // Pages reach WebViewJsBridge as window.nmgone and MediaceJsBridge as window.mediace;
            // only @JavascriptInterface methods are visible to them.
            addJavascriptInterface(WebViewJsBridge(this@WebViewActivity), "nmgone")
            addJavascriptInterface(MediaceJsBridge(), "mediace")
            // Without a url extra the view stays blank.
            intent.getStringExtra(EXTRA_URL)?.let { loadUrl(it) }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_REQUEST) {
            // A null array, for a cancel or missing data, still answers the callback, which the
            // WebView needs before the page can ask for files again.
            fileChooserCallback?.onReceiveValue(chosenFiles(resultCode, data))
            // Cleared so the callback is answered only once.
            fileChooserCallback = null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) binding.webView.goBack() else super.onBackPressed()
    }

    inner class MediaceJsBridge {
        @JavascriptInterface
        fun onSubscriptionCompleted() {
            // Bridge calls arrive on a WebView background thread, so the work is posted to the UI
            // thread, where WebViewRunnable with kind 0 runs it.
            runOnUiThread(WebViewRunnable(this@WebViewActivity, 0))
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
        const val EXTRA_URL = "url"
        const val FILE_CHOOSER_REQUEST = 274

        @JvmStatic
        fun open(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java).putExtra(EXTRA_URL, url)
            // Starting an activity from a context that is not an activity needs NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, url: String) = open(context, url)

        /** A file chooser's answer: the files [data] holds (its clip data, else its data), null when cancelled. */
        fun chosenFiles(resultCode: Int, data: Intent?): Array<Uri>? {
            if (resultCode != android.app.Activity.RESULT_OK || data == null) return null
            // Several chosen files come as clip data; a single one may come only as data and is
            // wrapped in a one-element array.
            val clip = data.clipData ?: return data.data?.let { arrayOf(it) }
            // For example, a clip of 3 items gives 3 URIs in clip order.
            return Array(clip.itemCount) { clip.getItemAt(it).uri }
        }
    }
}
