package com.tormevia.nmg.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import hk.nmplus.mobileapp.R
import com.tormevia.nmg.activity.WebViewChromeClient
import hk.nmplus.mobileapp.databinding.FragmentItrialWebBinding

/** The itrial tab: the itrial site in a web view, at its start or at the page an in-app link names. */
class ITrialWebFragment : Fragment() {
    lateinit var binding: FragmentItrialWebBinding
    /** The web page's pending file choice, answered when the chooser returns. */
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    private var path = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentItrialWebBinding.inflate(inflater, container)
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = WebViewChromeClient(this, 2)
        binding.webView.loadUrl(getString(R.string.itrial_web_url) + path)
        return binding.root
    }

    /** Shows the itrial page at [path] (relative to the site's start). */
    fun open(path: String) {
        this.path = path
        if (::binding.isInitialized) binding.webView.loadUrl(getString(R.string.itrial_web_url) + path)
    }
}
