/*
 * Runs the app's in-app browser and MainActivity's iTrial, Video and Paid Zone tabs against
 * TestBackend, calling WebView callbacks directly through Robolectric's shadows. chooseFile plays
 * a whole file-chooser round trip: the page's request, the chooser the activity starts and the
 * result fed back. The list tabs are read through rows and titles, and their rows are checked
 * through the intents they start. There is no tearDown, so the backend and its store outlive each
 * test: a test that changes the store puts it back, or, as with subscribe, first sets the value it
 * needs.
 */
package com.tormevia.nmg.fragment

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.activity.FragmentTabAdapter
import com.tormevia.nmg.activity.MainActivity
import com.tormevia.nmg.activity.PaidZoneSubscribeTipsActivity
import com.tormevia.nmg.activity.SubscriptionActivity
import com.tormevia.nmg.activity.WebViewActivity
import com.tormevia.nmg.activity.newsdetail.NewsDetailActivity
import com.tormevia.nmg.journey.tv.main.TVMainFragment
import com.tormevia.nmg.net.NetConfig
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import hk.nmplus.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The in-app browser's file chooser and the iTrial, Video and Paid tabs, from the main screen. */
@RunWith(RobolectricTestRunner::class)
class WebAndListTabsTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * A content Uri handed back as the chosen file; it is only compared, never opened.
     */
    private val picked = Uri.parse("content://files/photo.jpg")

    @Before
    fun setUp() = TestBackend.start()

    /**
     * Builds a new MainActivity on each call; with no link, the extra is put as null.
     */
    private fun launch(link: String? = null) = Robolectric.buildActivity(
        MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_IN_APP_LINK, link)
    ).setup().get()

    private fun MainActivity.tab(id: Int) = requireBinding().tabBar.tabGroup.findViewById<RadioButton>(id).performClick()

    /**
     * The first adapter fragment of type T; first throws NoSuchElementException if the tab has
     * none.
     */
    private inline fun <reified T : Fragment> MainActivity.page() =
        (requireBinding().viewPager.adapter as FragmentTabAdapter).fragments.first { it is T } as T

    /**
     * The first child of the rows layout is skipped, so only the children after it count as rows;
     * titles then needs each of them to be a TextView.
     */
    private fun rows(page: Fragment) = page.requireView().findViewById<LinearLayout>(R.id.rows).children.drop(1).toList()

    private fun titles(page: Fragment) = rows(page).map { (it as TextView).text.toString() }

    /** The page asks for a file, the user picks [result] or cancels (null): the page's answer. */
    private fun chooseFile(host: android.app.Activity, web: WebView, result: Intent?, params: WebChromeClient.FileChooserParams?): List<Uri>? {
        // Starts as an empty list rather than null, so a callback that never fires reads as an
        // empty list and stays distinct from a cancel answered with null.
        var answer: List<Uri>? = listOf()
        // Calls the page's file-chooser hook with a callback that records what the page is handed,
        // as a list.
        shadowOf(web).webChromeClient.onShowFileChooser(web, { answer = it?.toList() }, params)
        var chooser: Intent? = null
        // Waits for the activity to start the chooser for a result and keeps its intent so the
        // result can be sent back to it.
        awaitMain { shadowOf(host).nextStartedActivityForResult?.also { chooser = it.intent } != null }
        // A null result goes back as RESULT_CANCELED with no data, otherwise as RESULT_OK with the
        // picked Uri; answer is read right after with no wait, so the activity must call the
        // page's callback during this call.
        shadowOf(host).receiveResult(chooser, if (result == null) RESULT_CANCELED else RESULT_OK, result)
        return answer
    }

    @Test
    fun browsersChooserHandsThePickedFileOrNullToThePage() {
        // Granted first so that any permission check the browser makes before starting the chooser
        // passes.
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val browser = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra(WebViewActivity.EXTRA_URL, "https://example.com/form")).setup().get()
        val web = browser.findViewById<WebView>(R.id.web_view)
        // Minimal chooser parameters: one file, no type filter, no capture, and a plain
        // ACTION_GET_CONTENT intent.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf<String>()
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        // The same parameters serve a pick, which must arrive as a one-item list, and a cancel,
        // which must arrive as null.
        assertEquals(listOf(picked), chooseFile(browser, web, Intent().setData(picked), params))
        assertEquals(null, chooseFile(browser, web, null, params))
    }

    @Test
    fun iTrialTabsChooserAnswersThePageAndAPopUpOpensTheBrowser() {
        val main = launch()
        main.tab(R.id.rbITrial)
        val web = main.page<ITrialWebFragment>().binding.webView
        // Passes null parameters, so the iTrial page must start its chooser without any.
        assertEquals(listOf(picked), chooseFile(main, web, Intent().setData(picked), null))
        assertTrue(web.settings.javaScriptEnabled && web.settings.supportMultipleWindows())

        // The transport travels in a message bound to the main looper; the page's onCreateWindow
        // must put its pop-up WebView into it, which is read back on the next line.
        val transport = web.WebViewTransport()
        shadowOf(web).webChromeClient.onCreateWindow(web, false, true, Message.obtain(Handler(Looper.getMainLooper()), 0, transport))
        val popup = transport.webView
        // A link opened inside the pop-up must be caught by the pop-up's client and start the
        // in-app browser with that URL.
        shadowOf(popup).webViewClient.shouldOverrideUrlLoading(popup, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://example.com/survey")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        val browser = shadowOf(main).nextStartedActivity
        // Class and URL are compared as one pair, so a failure shows both.
        assertEquals(WebViewActivity::class.java.name to "https://example.com/survey",
            browser.component!!.className to browser.getStringExtra(WebViewActivity.EXTRA_URL))
    }

    @Test
    fun leavingTheITrialTabTakesItBackToItsStart() {
        // Launching with an in-app iTrial link must switch the main screen to the iTrial tab; that
        // happens asynchronously, hence the wait.
        val main = launch("https://news.example.com/itrial/events/tasting")
        awaitMain { main.requireBinding().tabBar.tabGroup.checkedRadioButtonId == R.id.rbITrial }
        val web = main.page<ITrialWebFragment>().binding.webView
        // readText fetches the loaded URL over HTTP, so the page's content is checked, not only
        // its address.
        assertTrue(URL(shadowOf(web).lastLoadedUrl).readText().contains("<h1>iTrial events: tasting</h1>"))
        main.tab(R.id.rbSetting)
        // Leaving the tab must load the iTrial start page again: baseUrl followed by itrial/.
        assertEquals(NetConfig.baseUrl + "itrial/", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun videoTabListsTheServersVideosAndReloadsWhenChosenAgain() {
        val main = launch()
        main.tab(R.id.rbVideo)
        val page = main.page<TVMainFragment>()
        awaitMain { rows(page).isNotEmpty() }
        assertEquals(listOf("Ferry ride at dusk", "Steamed fish in five minutes", "Night market walk"), titles(page))

        // The original list is kept so that the finally block can put it back, since nothing stops
        // the backend after this test.
        val videos = TestBackend.store("videos").asJsonArray
        try {
            // The new video is added to a deep copy, so videos stays as it was for the restore.
            TestBackend.put("videos", videos.deepCopy().apply { add(JsonParser.parseString("""{"id": 304, "title": "Tram ride", "tag_id": 1}""")) })
            // Choosing another tab and then Video again is what triggers the reload; page is the
            // same fragment, so its rows must change in place.
            main.tab(R.id.rbHome)
            main.tab(R.id.rbVideo)
            // Four titles means the new video has loaded, and it must come last.
            awaitMain { titles(page).size == 4 }
            assertEquals("Tram ride", titles(page).last())
        } finally {
            TestBackend.put("videos", videos)
        }
    }

    /**
     * Opens the Paid Zone tab, checks its two titles in order and taps the first; which screen the
     * returned intent names depends on the reader's subscription.
     */
    private fun openPaidArticle(main: MainActivity): Intent {
        main.tab(R.id.rbPaidZone)
        val page = main.page<PaidZoneFragment>()
        awaitMain { rows(page).isNotEmpty() }
        assertEquals(listOf("Shipyard families build boats by hand", "Who owns our waterfront?"), titles(page))
        rows(page)[0].performClick()
        var next: Intent? = null
        awaitMain { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** The backend's staff set whether [email]'s subscription is valid (other tests may have changed it). */
    private fun subscribe(email: String, valid: Boolean) {
        val users = TestBackend.store("users").asJsonArray
        // first throws if no user has the email; the flag is set on the copy that store returned,
        // and put writes that copy back.
        users.map { it.asJsonObject }.first { it["email"].asString == email }.addProperty("has_valid_subscription", valid)
        TestBackend.put("users", users)
    }

    @Test
    fun paidArticleWithoutASubscriptionOpensTheTips() {
        // Checked first with no session at all, then again signed in as Amy without a
        // subscription; both must lead to the tips screen.
        subscribe("amy@example.com", false)
        assertEquals(PaidZoneSubscribeTipsActivity::class.java.name, openPaidArticle(launch()).component!!.className)
        TestBackend.signIn("amy@example.com", "secret1")
        // A new MainActivity is launched so that the tab loads with Amy's session.
        val opened = openPaidArticle(launch())
        assertEquals(PaidZoneSubscribeTipsActivity::class.java.name, opened.component!!.className)

        val tips = Robolectric.buildActivity(PaidZoneSubscribeTipsActivity::class.java, opened).setup().get()
        // The subscribe button must open the subscription screen, and the close button must finish
        // the tips screen.
        tips.findViewById<View>(R.id.tips_subscribe).performClick()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(tips).nextStartedActivity.component!!.className)
        tips.findViewById<View>(R.id.tips_close).performClick()
        assertTrue(tips.isFinishing)
    }

    @Test
    fun subscribedReaderOpensThePaidArticle() {
        subscribe("ben@example.com", true)
        TestBackend.signIn("ben@example.com", "secret2")
        val opened = openPaidArticle(launch())
        assertEquals(NewsDetailActivity::class.java.name, opened.component!!.className)
        // 901 is the share id the detail screen must receive for the first paid article.
        assertEquals("901", opened.getStringExtra("detail_share_id"))
    }
}
