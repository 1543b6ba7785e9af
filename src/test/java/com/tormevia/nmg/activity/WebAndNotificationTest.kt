package com.tormevia.nmg.activity

import android.content.Intent
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.tormevia.nmg.AppTestRunner
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import hk.nmplus.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class WebAndNotificationTest {
    private val app get() = ApplicationProvider.getApplicationContext<NmgApplication>()

    @Test
    fun webViewActivityLoadsTheUrlItIsOpenedWith() {
        WebViewActivity.open(app, "https://example.com/terms")
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("https://example.com/terms", shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun notificationListShowsTheServersNotifications() {
        TestBackend.start()
        val activity = Robolectric.buildActivity(NotificationListActivity::class.java, Intent()).setup().visible().get()
        val list = activity.findViewById<LinearLayout>(R.id.notification_list)
        awaitMain { list.childCount > 0 }
        assertEquals(listOf("Harbour ferry fares rise", "Weekend recipes"), list.children.map { (it as TextView).text.toString() }.toList())
    }
}
