/*
 * One WebChromeClient serves several hosts, chosen by kind. 0 is WebViewActivity, 1
 * ConsumeGuideFragment, 2 ITrialWebFragment and 3 DetailWebview. Any other kind is a
 * BrowserActivity when progress is reported. Each override casts target to its host, so target and
 * kind must agree. Progress drives each host's progress bar, or the URL and title bar for the
 * browser. Popups open in WebViewActivity or in a child WebView. File choosers go through a
 * permission request or a content picker. Kinds without a branch use WebChromeClient defaults.
 */
package com.tormevia.nmg.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

import com.tbruyelle.rxpermissions3.RxPermissions
import com.tormevia.nmg.fragment.ConsumeGuideFragment
import com.tormevia.nmg.fragment.ITrialWebFragment
import com.tormevia.nmg.widget.DetailWebViewClient
import com.tormevia.nmg.widget.DetailWebview

import io.reactivex.rxjava3.internal.functions.Functions
import permission.FileChooserConsumer

import tv.teads.sdk.android.R
import tv.teads.sdk.utils.browser.BrowserActivity

class WebViewChromeClient(private val target: Any, private val kind: Int) : WebChromeClient() {

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        return when (kind) {
            1 -> {
                view?.apply {
                    // hitTestResult.extra holds the link under the last touch. When it is empty or
                    // not http or https, the default handler runs, which creates no window.
                    val url = this.hitTestResult.extra
                    if (!TextUtils.isEmpty(url)) {
                        val uri = Uri.parse(url)
                        if (uri.scheme == "http" || uri.scheme == "https") {
                            WebViewActivity.open((target as ConsumeGuideFragment).requireContext(), url!!)
                            // False tells WebView that no popup was made, because the link has
                            // already opened in WebViewActivity.
                            return false
                        }
                    }
                }
                super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            }

            2 -> (target as ITrialWebFragment).run {
                // The popup is hosted in a new WebView added as a child of the calling view.
                // Setting it on the transport and sending the message lets the page load into it,
                // and true reports that a window was created.
                val newWebView = WebView(requireContext())
                view?.addView(newWebView)
                (resultMsg?.obj as WebView.WebViewTransport).webView = newWebView
                resultMsg.sendToTarget()
                newWebView.webViewClient = ITrialWebViewClient(this, 1)
                true
            }

            3 -> (target as DetailWebview).run {
                val newWebView = WebView(context)
                view?.addView(newWebView)
                (resultMsg?.obj as WebView.WebViewTransport).webView = newWebView
                resultMsg.sendToTarget()
                // When isFacebookPlugins is set, the new WebView keeps its default client.
                if (!isFacebookPlugins) newWebView.webViewClient = DetailWebViewClient(this, 1)
                true
            }

            else -> super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        }
    }

    override fun onProgressChanged(view: WebView, progress: Int) {
        when (kind) {
            0 -> (target as WebViewActivity).apply {
                // 100 marks a finished load and hides the bar. Any lower value shows the bar at
                // that percent.
                if (progress == 100) {
                    binding.progressWeb.visibility = View.GONE
                } else {
                    binding.progressWeb.visibility = View.VISIBLE
                    binding.progressWeb.progress = progress
                }
            }

            1 -> (target as ConsumeGuideFragment).apply {
                if (progress == 100) {
                    (binding.progressBar as ProgressBar?)?.visibility = View.GONE
                } else {
                    (binding.progressBar as ProgressBar?)?.visibility = View.VISIBLE
                    (binding.progressBar as ProgressBar?)?.progress = progress
                }
            }

            2 -> (target as ITrialWebFragment).apply {
                if (progress == 100) {
                    binding.progressBar?.visibility = View.GONE
                } else {
                    binding.progressBar?.visibility = View.VISIBLE
                    binding.progressBar?.progress = progress
                }
            }

            // Kind 3 ignores progress.
            3 -> Unit

            else -> {
                val url = view.url
                (target as BrowserActivity).apply {
                    url?.let {
                        val sp = SpannableString(it)
                        if (url.substring(0, 5) == "https"){
                            sp.setSpan(ForegroundColorSpan(Color.parseColor("#006900")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            sp.setSpan(ForegroundColorSpan(Color.parseColor("#aaaaaa")), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            e?.visibility = View.VISIBLE
                        }
                        else if (url.substring(0, 4) == "http"){
                            sp.setSpan(ForegroundColorSpan(Color.parseColor("#aaaaaa")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        d!!.text = sp
                    }

                    // While loading, the title is the loading string, and c shows it only when f
                    // is true. Otherwise c is hidden. Returning early keeps the page title out
                    // until progress reaches 100.
                    if (progress < 100) {
                        val loading = getString(R.string.teads_loading)
                        title = loading
                        if (!this.f) c?.visibility = View.GONE
                        else
                            c?.apply {
                                text = title
                            }
                        return
                    }
                    title = view.title!!

                    if (!this.f) c?.visibility = View.GONE
                    else
                        c?.apply {
                            text = title
                        }
                }
            }
        }
    }

    /**
     * Each branch first answers any pending callback with null, since WebView expects every
     * chooser callback to be answered once before it is replaced.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean = when (kind) {
        0 -> (target as WebViewActivity).run {
            fileChooserCallback?.onReceiveValue(null)
            // False when params or callback is null tells WebView that no chooser is shown.
            if (fileChooserParams == null || filePathCallback == null) false
            else {
                fileChooserCallback = filePathCallback
                val rxPermissions = RxPermissions(this)
                val requestPermission = rxPermissions.request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // FileChooserConsumer receives the permission result with this activity and the
                // chooser params. Errors go to Functions.ON_ERROR_MISSING.
                requestPermission.subscribe(FileChooserConsumer().apply {
                    activity = this@run
                    params = fileChooserParams
                }, Functions.ON_ERROR_MISSING)
                // True means the chooser is handled, so fileChooserCallback must be answered
                // later.
                true
            }
        }

        2 -> (target as ITrialWebFragment).run {
            fileChooserCallback?.onReceiveValue(null)
            fileChooserCallback = filePathCallback
            // The picker accepts any type. Its result returns to the fragment with
            // FILE_CHOOSER_REQUEST, where fileChooserCallback is expected to be answered.
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.type = "*/*"
            startActivityForResult(i, ITrialWebFragment.FILE_CHOOSER_REQUEST)
            true
        }

        else -> super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }
}
