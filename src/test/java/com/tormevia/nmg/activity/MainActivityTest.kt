/*
 * Drives MainActivity against TestBackend, which is started before each test. It covers the tab
 * bar, the Back dialog, a tracking call, in-app links passed as EXTRA_IN_APP_LINK, remote config,
 * and HomePage's open calls. nextScreen waits until another screen has been started and takes its
 * intent, so each call sees only starts not taken yet.
 */
package com.tormevia.nmg.activity

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.activity.newsdetail.NewsDetailActivity
import com.tormevia.nmg.fragment.ConsumePage
import com.tormevia.nmg.fragment.HomePage
import com.tormevia.nmg.fragment.SearchPage
import com.tormevia.nmg.fragment.SettingPage
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import hk.nmplus.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The main screen against stubs/server: its tab bar, Back, tracking, in-app links and remote config. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() = TestBackend.start()

    /**
     * With no link, the extra is still put, holding null.
     */
    private fun launch(link: String? = null) = Robolectric.buildActivity(
        MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_IN_APP_LINK, link)
    ).setup().get()

    private fun nextScreen(activity: MainActivity): Intent {
        var next: Intent? = null
        // The intent is kept inside the wait because reading nextStartedActivity removes it from
        // the queue.
        awaitMain { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    private fun backDialog(main: MainActivity): AlertDialog {
        main.onBackPressedDispatcher.onBackPressed()
        // Back on the main screen must open a leave dialog instead of finishing.
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun showsTheTabBar() {
        val tabs = launch().requireBinding().tabBar.tabGroup
        assertTrue(tabs.isShown)
        // The tab group has nine children, home is checked at first, and the map tab is labelled
        // Map.
        assertEquals(9, tabs.childCount)
        assertEquals(R.id.rbHome, tabs.checkedRadioButtonId)
        assertEquals("Map", (tabs.findViewById<TextView>(R.id.rbMapSearch)).text)
    }

    @Test
    fun eachTabShowsItsPageAndMapLeavesTheShownTab() {
        val main = launch()
        val tabs = main.requireBinding().tabBar.tabGroup
        val pager = main.requireBinding().viewPager
        val pages = (pager.adapter as FragmentTabAdapter).fragments
        // Each tab click must switch the pager to that tab's page type; the last click returns to
        // home.
        for ((id, type) in listOf(R.id.rbSearch to SearchPage::class, R.id.rbConsume to ConsumePage::class,
                R.id.rbSetting to SettingPage::class, R.id.rbHome to HomePage::class)) {
            tabs.findViewById<RadioButton>(id).performClick()
            assertTrue(type.isInstance(pages[pager.currentItem]))
        }
        tabs.findViewById<RadioButton>(R.id.rbSearch).performClick()
        // The map tab opens MapSearchActivity instead of a page, and both the checked tab and the
        // page stay on search.
        tabs.findViewById<RadioButton>(R.id.rbMapSearch).performClick()
        assertEquals(MapSearchActivity::class.java.name, nextScreen(main).component!!.className)
        assertEquals(R.id.rbSearch, tabs.checkedRadioButtonId)
        assertTrue(pages[pager.currentItem] is SearchPage)
    }

    @Test
    fun backAsksToLeave() {
        val main = launch()
        val stay = backDialog(main)
        // The negative button closes the dialog and leaves main running; the positive one must
        // finish it.
        stay.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        awaitMain { !stay.isShowing }
        assertFalse(main.isFinishing)
        backDialog(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { main.isFinishing }
    }

    @Test
    fun videoButtonSendsOneTrackingCall() {
        val main = launch()
        val before = TestBackend.store("counters").asJsonArray.size()
        main.requireBinding().tabBar.tabGroup.findViewById<RadioButton>(R.id.rbVideo).performClick()
        // Waits for the counters store to grow, then requires exactly one new entry, with
        // entity_type AdsVideoButton.
        awaitMain { TestBackend.store("counters").asJsonArray.size() > before }
        val counters = TestBackend.store("counters").asJsonArray
        assertEquals(before + 1, counters.size())
        assertEquals("AdsVideoButton", counters.last().asJsonObject.get("entity_type").asString)
    }

    @Test
    fun searchLinkOpensTheSearchPageWithItsKeyword() {
        val main = launch("https://news.example.com/search/typhoon")
        // A search link must switch to the search tab and put the link's last path segment into
        // the search input.
        awaitMain { main.requireBinding().tabBar.tabGroup.checkedRadioButtonId == R.id.rbSearch }
        val pager = main.requireBinding().viewPager
        val page = (pager.adapter as FragmentTabAdapter).getItem(pager.currentItem) as SearchPage
        assertEquals("typhoon", page.requireView().findViewById<EditText>(R.id.searchInput).text.toString())
    }

    @Test
    fun postLinkOpensTheArticle() {
        // An article link opens NewsDetailActivity with the link's article id as detail_share_id.
        val detail = nextScreen(launch("https://news.example.com/article/101"))
        assertEquals(NewsDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("101", detail.getStringExtra("detail_share_id"))
    }

    @Test
    fun unresolvedLinkOpensTheBrowser() {
        val url = "https://news.example.com/nowhere"
        val browser = nextScreen(launch(url))
        assertEquals(WebViewActivity::class.java.name, browser.component!!.className)
        // A link the app cannot resolve opens WebViewActivity with the full URL in some extra,
        // under any key.
        assertTrue(browser.extras!!.keySet().any { browser.extras!!.get(it) == url })
    }

    @Test
    fun remoteConfigListenerLogsTheBannerFlag() {
        val main = launch()
        // Matches the activity's log line reporting the banner flag after a remote config update.
        fun logged(flag: Boolean) = ShadowLog.getLogsForTag(main.logTag)
            .any { it.msg.startsWith("remoteConfig Config params updated") && it.msg.endsWith("enable_home_carousel_banner_v1 $flag") }
        awaitMain { logged(false) }
        // Sets the default to true and runs MainActivityTimerTask directly, after which the
        // activity must log the new value.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("enable_home_carousel_banner_v1" to "true"))
        MainActivityTimerTask(main).run()
        awaitMain { logged(true) }
    }

    @Test
    fun homePageOpenPageCallsLandOnTheirTabOrScreen() {
        val main = launch()
        val home = (main.requireBinding().viewPager.adapter as FragmentTabAdapter).fragments[0] as HomePage
        val tabs = main.requireBinding().tabBar.tabGroup
        // Each open call must land on its tab. openSearch also runs the search, which must give
        // one result row, and openMagazine starts MagazinePageActivity instead.
        home.openTrial()
        awaitMain { tabs.checkedRadioButtonId == R.id.rbITrial }
        home.openConsume()
        awaitMain { tabs.checkedRadioButtonId == R.id.rbConsume }
        home.openSearch("market")
        awaitMain { tabs.checkedRadioButtonId == R.id.rbSearch && main.findViewById<LinearLayout>(R.id.searchResults)?.childCount == 1 }
        home.openMagazine()
        assertEquals(MagazinePageActivity::class.java.name, nextScreen(main).component!!.className)
    }
}
