/*
 * Checks the magazine list and an issue's page screen against TestBackend, which is started fresh
 * before each test. The list test adds a magazine to the server's store and refreshes with a
 * simulated pull. The issue tests rely on which stub user subscribes to issue 401.
 */
package com.tormevia.nmg.activity

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonParser
import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import hk.nmplus.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The e-magazine list, and an issue's pages: a paid read. */
@RunWith(RobolectricTestRunner::class)
class MagazineTest {
    @Before
    fun setUp() = TestBackend.start()

    /**
     * Builds the issue screen for the given id, passed as EXTRA_ID.
     */
    private fun issue(id: Int) = Robolectric.buildActivity(MagazineDetailActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), MagazineDetailActivity::class.java).putExtra(MagazineDetailActivity.EXTRA_ID, id)
    ).setup().visible().get()

    @Test
    fun pullingTheListDownShowsAMagazineAddedOnTheServer() {
        val screen = Robolectric.buildActivity(MagazinePageActivity::class.java).setup().visible().get()
        val list = screen.findViewById<LinearLayout>(R.id.magazine_list)
        val refresh = screen.findViewById<SwipeRefreshLayout>(R.id.magazine_refresh)
        // The store starts with two magazines. Waiting for the spinner to stop as well ensures the
        // first load is done before the store changes.
        awaitMain { list.childCount == 2 && !refresh.isRefreshing }
        TestBackend.put("magazines", TestBackend.store("magazines").asJsonArray.apply {
            add(JsonParser.parseString("""{"id": 403, "title": "Weekly issue 14", "images": []}"""))
        })
        val t = SystemClock.uptimeMillis()
        // A press at y 10, moves to 60 and then 900, and a release, all with one timestamp, make
        // one long downward pull.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f)) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        // no frames are drawn here: the spinner's animation ends as the display would end it
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(refresh.getChildAt(1))
        // The refresh must load the list again, adding the new magazine as the third row.
        awaitMain { list.childCount == 3 && !refresh.isRefreshing }
        assertEquals("Weekly issue 14", (list.getChildAt(2) as TextView).text)
    }

    @Test
    fun aSubscribersIssueShowsItsPagesWithTheirImages() {
        TestBackend.signIn("ben@example.com", "secret2")
        val pages = issue(401).findViewById<ViewPager2>(R.id.magazine_pages)
        // A ViewPager2's first child is its internal RecyclerView. The wait holds until the first
        // page's image has a drawable.
        awaitMain {
            (pages.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.page_image)?.drawable != null
        }
        // The issue has two pages.
        assertEquals(2, pages.adapter!!.itemCount)
    }

    @Test
    fun anUnsubscribedOrSignedOutReaderIsSentToThePlans() {
        // Signed out first, then signed in as a user with no subscription. In both cases the
        // screen must finish, start SubscriptionActivity, and leave its pager with no adapter.
        for (signedIn in listOf(false, true)) {
            if (signedIn) TestBackend.signIn("amy@example.com", "secret1")
            val screen = issue(401)
            awaitMain { screen.isFinishing }
            assertEquals(SubscriptionActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
            assertNull(screen.findViewById<ViewPager2>(R.id.magazine_pages).adapter)
        }
    }
}
