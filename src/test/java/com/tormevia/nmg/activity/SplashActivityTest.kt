/*
 * Launches the splash screen against the test backend and checks where it goes next: the main
 * screen, the guide, the store page, an error dialog or an article reached through a deep link.
 * setUp starts the backend, marks the install as not first and sends every uncaught exception into
 * a list. noUncaughtException restores the previous handler and asserts that list is empty. launch
 * builds the splash from an intent, and nextScreen waits for and takes the activity it starts.
 * main builds the main screen from that intent so a link can be followed one step further, and
 * dialog waits for the newest showing AlertDialog.
 */
package com.tormevia.nmg.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tormevia.nmg.utils.TrackingManager
import androidx.test.core.app.ApplicationProvider
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.activity.newsdetail.NewsDetailActivity
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import com.tormevia.nmg.utils.AppPreferences
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import hk.nmplus.mobileapp.R
import java.net.URL

/** The launcher against stubs/server: where it leaves for, its update and error dialogs, deep links. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<NmgApplication>()

    /** What was thrown on any thread and never caught: each test fails on one. */
    private val uncaught = mutableListOf<Throwable>()
    /**
     * Kept so the default handler can be put back after each test; without that, later tests would
     * keep recording into this instance's list.
     */
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun setUp() {
        TestBackend.start()
        // Without this the splash would open the guide rather than the main screen in every test
        // except the one that sets it back to true.
        AppPreferences(app).firstInstall = false
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
    }

    @After
    fun noUncaughtException() {
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    /** Follows the splash to the main screen, as the host starts it. */
    private fun main(splash: SplashActivity) =
        Robolectric.buildActivity(MainActivity::class.java, nextScreen(splash)).setup().get()

    /**
     * Defaults to the launcher intent the package manager reports for this app, as a tap on the
     * home icon would send.
     */
    private fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!) =
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

    private fun nextScreen(activity: android.app.Activity): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is held in next the first time
        // one appears.
        awaitMain { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    private fun dialog(): AlertDialog {
        // Only an AlertDialog that is showing counts; other dialog types or a dismissed one keep
        // the wait going.
        awaitMain { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun setVersion(name: String) {
        // Sets the versionName the package manager reports for the app. In these tests 0.9.0 falls
        // below the minimum and 1.1.0 below the latest.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = name
    }

    @Test
    fun normalStartCachesCategoriesAndOpensMain() {
        val splash = launch()
        assertEquals(MainActivity::class.java.name, nextScreen(splash).component!!.className)
        // The cached categories are stored as text, so the check only looks for one known category
        // name.
        assertTrue(AppPreferences(app).categoryCache!!.contains("News"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aCategoryCacheOlderThanFourHoursIsDroppedWhenTheServerSendsNone() {
        val categories = TestBackend.store("categories")
        TestBackend.put("categories", JsonArray())
        try {
            AppPreferences(app).categoryCache = """[{"id": 9, "name": "Old"}]"""
            // Five hours ago, past the four-hour limit: 5 * 3600_000 = 18,000,000 ms.
            AppPreferences(app).categoryCacheDate = System.currentTimeMillis() - 5 * 3600_000L
            // Waits for the next screen, so the splash has finished its category step before the
            // cache is read.
            nextScreen(launch())
            assertNull(AppPreferences(app).categoryCache)
        } finally {
            // The store is shared with later tests, so the original categories go back even when
            // an assertion fails.
            TestBackend.put("categories", categories)
        }
    }

    @Test
    fun firstInstallOpensTheGuideOnce() {
        AppPreferences(app).firstInstall = true
        assertEquals(GuideActivity::class.java.name, nextScreen(launch()).component!!.className)
        // The flag is cleared after the guide opens, so the guide is shown only once.
        assertEquals(false, AppPreferences(app).firstInstall)
    }

    @Test
    fun olderThanMinimumMustUpdate() {
        setVersion("0.9.0")
        val splash = launch()
        val dialog = dialog()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val store = nextScreen(splash)
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store intent is a view intent whose data carries the app's package id as a query
        // parameter.
        assertTrue(store.dataString!!.contains("id=hk.nmplus.mobileapp"))
        // the dialog comes back: there is no way past it
        awaitMain { ShadowDialog.getLatestDialog() !== dialog && ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun olderThanLatestMayCarryOn() {
        setVersion("1.1.0")
        // 1.1.0 gets a dialog that the negative button dismisses, after which the start carries on
        // to the main screen.
        val splash = launch()
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(MainActivity::class.java.name, nextScreen(splash).component!!.className)
    }

    @Test
    fun failingServerShowsErrorAfterRetriesAndRetryStartsOver() {
        // With the backend down every request fails, so the splash keeps retrying until it shows
        // the error dialog.
        TestBackend.stop()
        val splash = launch()
        val error = dialog()
        // The error count must be back at 0 while the dialog shows, so a retry begins counting
        // afresh.
        assertEquals(0, splash.splashViewModel.errorCount.value)
        // Restarted before the retry so the second attempt can succeed and reach the main screen.
        TestBackend.start()
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(MainActivity::class.java.name, nextScreen(splash).component!!.className)
    }

    @Test
    fun deepLinkWithNotificationMarksItReadAndOpensTheArticle() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("nmplus://post?id=101&source=push"))
            .putExtra("EXTRA_NOTIFICATION_ID", "n1")
        val splash = launch(link)
        // The link's source parameter is recorded as soon as the splash starts, before any later
        // screen opens.
        assertEquals("push", TrackingManager.instance.deepLink.source)
        val detail = nextScreen(main(splash))
        assertEquals(NewsDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("101", detail.getStringExtra("detail_share_id"))
        val base = System.getProperty("nmg.api.url")
        // Reads the server's notification list directly and waits until n1 is no longer listed as
        // unread.
        awaitMain { !URL(base + "notifications").readText().contains("\"id\":\"n1\",\"title\":\"Harbour ferry fares rise\",\"post_id\":101,\"unread\":true") }
    }

    @Test
    fun searchLinkShowsResultsUnknownLinkAndNotificationEndInTheirErrorPath() {
        val splash = launch(Intent(Intent.ACTION_VIEW, Uri.parse("nmplus://search?keyword=typhoon"))
            .putExtra("EXTRA_NOTIFICATION_ID", "n404"))
        // n404 is unknown to the server, so marking it read fails with HTTP 404. That failure must
        // be logged under ErrorLogger; a thrown exception would instead fail the @After check.
        awaitMain { ShadowLog.getLogsForTag("ErrorLogger").any { it.msg.contains("HTTP 404") } }
        val search = main(splash)
        awaitMain { search.findViewById<LinearLayout>(R.id.searchResults)?.childCount == 1 }
        // The search link must select the search tab of the main screen.
        assertEquals(R.id.rbSearch, search.requireBinding().tabBar.tabGroup.checkedRadioButtonId)
        assertEquals("Typhoon signal lowered in the morning",
            (search.findViewById<LinearLayout>(R.id.searchResults).getChildAt(0) as TextView).text)

        // a Facebook app link's target takes the deep link's place; one the server cannot resolve opens in the browser
        val facebook = Intent(Intent.ACTION_VIEW).putExtra("al_applink_data",
            Bundle().apply { putString("target_url", "https://news.example.com/nowhere") })
        // Splash, then main screen, then the screen main starts for the unresolved target.
        val browser = nextScreen(main(launch(facebook)))
        assertEquals(WebViewActivity::class.java.name, browser.component!!.className)
    }
}
