package com.tormevia.nmg.fragment

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.tormevia.nmg.AppTestRunner
import com.tormevia.nmg.R
import com.tormevia.nmg.model.NmgMessageEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class ConsumePageTest {
    private val directory = "https://www.portal.example/directory/?utm_source=App&utm_medium=NavigationTab&utm_campaign=Directory"

    @Test
    fun loadsTheDirectoryAndReloadsItAfterAFailedLoad() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, ConsumePage()).commitNow()
        val webView = host.get().findViewById<WebView>(R.id.webView)
        assertEquals(directory, shadowOf(webView).lastLoadedUrl)

        // the tab's reload event reloads only after a load has failed
        webView.loadUrl("about:blank")
        EventBus.getDefault().post(NmgMessageEvent.ConsumeGuideReload())
        assertEquals("about:blank", shadowOf(webView).lastLoadedUrl)
        val failedPart = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://www.portal.example/app.js")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(webView).webViewClient.onReceivedError(webView, failedPart, null)
        EventBus.getDefault().post(NmgMessageEvent.ConsumeGuideReload())
        assertEquals(directory, shadowOf(webView).lastLoadedUrl)
        host.pause().stop().destroy()
    }
}
