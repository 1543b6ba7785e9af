/*
 * Hosts the itrial site in a web view. The page loaded is always the backend's base address, then
 * the itrial path string, then path. open changes path and reloads if the view exists; otherwise
 * the next onCreateView loads it. An ITrialPageReset event on the bus calls open with an empty
 * path. File choices started by the chrome client come back through onActivityResult, which
 * answers fileChooserCallback and then clears it.
 */
package com.tormevia.nmg.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import hk.nmplus.mobileapp.R
import com.tormevia.nmg.activity.WebViewActivity
import com.tormevia.nmg.activity.WebViewChromeClient
import com.tormevia.nmg.model.NmgMessageEvent
import com.tormevia.nmg.net.NetConfig
import hk.nmplus.mobileapp.databinding.FragmentItrialWebBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The itrial tab: the itrial site (under the backend's address) in a web view, at its start or at
 * the page an in-app link names; leaving the tab takes it back to its start.
 */
class ITrialWebFragment : Fragment() {
    lateinit var binding: FragmentItrialWebBinding
    /** The web page's pending file choice, answered when the chooser returns. */
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Kept across view re-creations, so a rebuilt web view opens the last requested page.
     */
    private var path = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life, not the view's, so resets that arrive while
        // the view is gone still update path.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentItrialWebBinding.inflate(inflater, container)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webView.settings.setSupportMultipleWindows(true)
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = WebViewChromeClient(this, 2)
        binding.webView.loadUrl(url())
        return binding.root
    }

    private fun url() = NetConfig.baseUrl + getString(R.string.itrial_web_path) + path

    /** Shows the itrial page at [path] (relative to the site's start). */
    fun open(path: String) {
        this.path = path
        if (::binding.isInitialized) binding.webView.loadUrl(url())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReset(event: NmgMessageEvent.ITrialPageReset) = open("")

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are left to the base class call above.
        if (requestCode == FILE_CHOOSER_REQUEST) {
            fileChooserCallback?.onReceiveValue(WebViewActivity.chosenFiles(resultCode, data))
            // Cleared so a later result cannot answer the same callback twice.
            fileChooserCallback = null
        }
    }

    companion object {
        /** The request WebViewChromeClient starts the chooser with. */
        const val FILE_CHOOSER_REQUEST = 273
    }
}
