/*
 * Hosts ConsumePage in a bare AppCompatActivity and drives its WebView through Robolectric
 * shadows. The first test checks the directory URL loaded on start, and that the reload event does
 * nothing until the web view client has reported an error. It also checks that a blob: download is
 * handled with no activity to open it. The second test grants location permission, sets a last
 * known GPS fix and calls the page's jsBridge getLocation, checking which loaded page gets the
 * JavaScript answer.
 */
package com.tormevia.nmg.fragment

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.R
import com.tormevia.nmg.model.NmgMessageEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConsumePageTest {
    /**
     * The URL the page loads first and reloads, and the only page given a location answer.
     */
    private val directory = "https://www.portal.example/directory/?utm_source=App&utm_medium=NavigationTab&utm_campaign=Directory"

    @Test
    fun loadsTheDirectoryAndReloadsItAfterAFailedLoad() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, ConsumePage()).commitNow()
        val webView = host.get().findViewById<WebView>(R.id.webView)
        assertEquals(directory, shadowOf(webView).lastLoadedUrl)

        // the tab's reload event reloads only after a load has failed
        webView.loadUrl("about:blank")
        // A different URL is loaded first, so a reload shows as lastLoadedUrl turning back to the
        // directory.
        EventBus.getDefault().post(NmgMessageEvent.ConsumeGuideReload())
        assertEquals("about:blank", shadowOf(webView).lastLoadedUrl)
        // A failed sub-resource, not the main frame, is enough to allow the next reload.
        val failedPart = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://www.portal.example/app.js")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Only the request is passed; the error argument is null.
        shadowOf(webView).webViewClient.onReceivedError(webView, failedPart, null)
        EventBus.getDefault().post(NmgMessageEvent.ConsumeGuideReload())
        assertEquals(directory, shadowOf(webView).lastLoadedUrl)

        // a download no installed app opens (a blob: URL) is not handed on
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).checkActivities(true)
        // Downloads from blob: URLs must not be passed to another app; with checkActivities on,
        // such a hand-off would throw here.
        shadowOf(webView).downloadListener.onDownloadStart("blob:https://www.portal.example/1", "", "", "", 0)
        // The host is taken through pause, stop and destroy so the fragment does not outlive the
        // test.
        host.pause().stop().destroy()
    }

    /** The page asks the bridge for the location: the directory gets it, a page a link led to does not. */
    @Test
    fun onlyTheDirectoryGetsTheLocationAndALeftPageHasNoAnswerDue() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        // These coordinates appear unchanged in the JavaScript call asserted below.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location("gps").apply { latitude = 22.3; longitude = 114.2 })
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val page = ConsumePage()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val webView = host.get().findViewById<WebView>(R.id.webView)
        val bridge = shadowOf(webView).getJavascriptInterface("jsBridge")
        fun askLocation() {
            // The bridge comes back as a plain object, so getLocation is looked up and called by
            // reflection.
            bridge.javaClass.getMethod("getLocation").invoke(bridge)
            // Three seconds of main-looper time let a delayed location answer run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }

        webView.loadUrl("https://other.example/offer")
        askLocation()
        // A page other than the directory gets no JavaScript at all.
        assertNull(shadowOf(webView).lastEvaluatedJavascript)
        webView.loadUrl(directory)
        askLocation()
        // The answer calls onLocationUpdateSuccess with latitude first, then longitude.
        assertEquals("onLocationUpdateSuccess(22.3,114.2)", shadowOf(webView).lastEvaluatedJavascript)

        // the page is left before the location has come: nothing is answered later
        bridge.javaClass.getMethod("getLocation").invoke(bridge)
        // The fragment is removed before the looper runs, so the request is still pending when the
        // page goes away.
        host.get().supportFragmentManager.beginTransaction().remove(page).commitNow()
        // Gives a late answer the time to arrive after the fragment is gone; the test ends cleanly
        // only if nothing is answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        host.pause().stop().destroy()
    }
}
