/*
 * Checks the in-app web screen and the two notification screens. The web test opens
 * WebViewActivity through its open helper, builds it from the intent that was started, and checks
 * the loaded URL and that a blob: download leaves it open. notifications starts the backend,
 * builds the given screen visible and waits for its list to fill. The tests then read row texts
 * and tap rows, checking the read colour, the server's unread flag, the article opened and whether
 * the screen closes.
 */
package com.tormevia.nmg.activity

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.activity.newsdetail.NewsDetailActivity
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import hk.nmplus.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebAndNotificationTest {
    private val app get() = ApplicationProvider.getApplicationContext<NmgApplication>()

    @Test
    fun webViewActivityLoadsTheUrlItIsOpenedWith() {
        WebViewActivity.open(app, "https://example.com/terms")
        // open starts the activity from the application context, so the intent is taken from the
        // application's shadow.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("https://example.com/terms", shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        // a download no installed app opens (a blob: URL) leaves the page as it is
        shadowOf(app).checkActivities(true)
        // With checkActivities on, starting an intent that no installed activity handles throws,
        // so the download has to be handled without leaving the page.
        shadowOf(activity.findViewById<WebView>(R.id.web_view)).downloadListener
            .onDownloadStart("blob:https://example.com/1", "", "", "application/pdf", 0)
        assertFalse(activity.isFinishing)
    }

    private fun notifications(screen: Class<out Activity>): Pair<Activity, LinearLayout> {
        TestBackend.start()
        val activity = Robolectric.buildActivity(screen, Intent()).setup().visible().get()
        val list = activity.findViewById<LinearLayout>(R.id.notification_list)
        // Waits for more than one row, since the server's list holds two notifications.
        awaitMain { list.childCount > 1 }
        return activity to list
    }

    @Test
    fun notificationListShowsTheServersNotifications() {
        val list = notifications(NotificationListActivity::class.java).second
        assertEquals(listOf("Harbour ferry fares rise", "Weekend recipes"), list.children.map { (it as TextView).text.toString() }.toList())
    }

    @Test
    fun tappingAnUnreadNotificationMarksItReadOnTheServerAndOpensItsArticle() {
        val (activity, list) = notifications(NotificationListActivity::class.java)
        val row = list.getChildAt(0) as TextView
        // The unread colour is read from the row itself, so the test checks that it changes and
        // then that it becomes exactly the read colour.
        val unread = row.currentTextColor
        row.performClick()
        awaitMain { row.currentTextColor != unread }
        assertEquals(app.getColor(R.color.notification_read), row.currentTextColor)
        // The first stored notification must now be marked read on the server.
        assertFalse(TestBackend.store("notifications").asJsonArray[0].asJsonObject["unread"].asBoolean)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("101", detail.getStringExtra("detail_share_id"))
    }

    @Test
    fun aNotificationTappedInNotificationActivityClosesIt() {
        val (activity, list) = notifications(NotificationActivity::class.java)
        // In NotificationActivity, tapping a row ends the screen.
        list.getChildAt(1).performClick()
        awaitMain { activity.isFinishing }
    }
}
