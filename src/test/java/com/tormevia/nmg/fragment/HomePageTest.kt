/*
 * Runs the app from the splash into the main screen and checks the home tab against the test
 * backend: category tabs and lists, the bubble row, tag pages, article pages and the saved list.
 * setUp starts the backend before each test and tearDown stops it. start builds the splash from
 * the launcher intent and keeps whatever screen it opens as main. open builds any activity named
 * by an intent's component, and openRow waits for a row, taps it and opens the screen that
 * follows.
 */
package com.tormevia.nmg.fragment

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.ogaclejapan.smarttablayout.SmartTabLayout
import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.activity.FragmentTabAdapter
import com.tormevia.nmg.activity.MainActivity
import com.tormevia.nmg.activity.SplashActivity
import com.tormevia.nmg.activity.TagListActivity
import com.tormevia.nmg.activity.newsdetail.NewsDetailActivity
import com.tormevia.nmg.model.NmgMessageEvent
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import com.tormevia.nmg.net.TestBackend.nextScreen
import com.tormevia.nmg.utils.AppPreferences
import hk.nmplus.mobileapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home tab from the app's first start against stubs/server: categories, bubbles, tag pages, article pages. */
@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    private lateinit var main: MainActivity
    /**
     * A getter, so each read finds the current HomePage again, even after a sign-in has rebuilt
     * the tabs.
     */
    private val home get() = (main.requireBinding().viewPager.adapter as FragmentTabAdapter).fragments.filterIsInstance<HomePage>().first()

    @Before
    fun setUp() = TestBackend.start()

    /** The tests change the server's store: the next starts from data.json again. */
    @After
    fun tearDown() = TestBackend.stop()

    /** The launcher, as on a fresh start after the guide: the splash caches what the home tab shows, then opens the main screen. */
    private fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Without this the splash would open the guide instead of the main screen.
        AppPreferences(app).firstInstall = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // The splash's next intent is built as the class it names and kept as main.
        main = open(nextScreen(splash))
    }

    /**
     * The class comes from the intent's component name; the unchecked cast means a wrong T shows
     * only when the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: android.content.Intent) =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /**
     * The first category's list is found by its tab_index argument of 0, not by fragment order,
     * since the pager can hold several HomeTabFragments.
     */
    private fun firstCategoryList() = home.childFragmentManager.fragments.filterIsInstance<HomeTabFragment>()
        .first { it.requireArguments().getInt("tab_index") == 0 }.requireView().findViewById<RecyclerView>(R.id.articleList)

    /**
     * Expects every row to be a TextView; only rows currently laid out are read.
     */
    private fun titles(list: RecyclerView) = list.children.map { (it as TextView).text.toString() }.toList()

    private fun <T : Activity> openRow(from: Activity, list: RecyclerView, row: Int): T {
        // Rows are zero-based, so tapping row 1 needs at least two children.
        awaitMain { list.childCount > row }
        list.getChildAt(row).performClick()
        return open(nextScreen(from))
    }

    @Test
    fun showsTheServersCategoriesAsTabsAndTheFirstCategorysArticles() {
        start()
        val tabs = home.requireView().findViewById<SmartTabLayout>(R.id.viewpagertab)
        awaitMain { firstCategoryList().childCount > 2 }
        // The tabs follow the server's category order.
        assertEquals(listOf("News", "Food", "Video"), (0..2).map { (tabs.getTabAt(it) as TextView).text.toString() })
        assertEquals(
            listOf(
                "Harbour ferry fares rise next month", "New cycle track opens along the waterfront",
                "Typhoon signal lowered in the morning"
            ),
            titles(firstCategoryList()).take(3)
        )
    }

    @Test
    fun firstStartShowsTheBubblesAndABubbleListsItsTagsArticles() {
        start()
        val bubbles = home.requireView().findViewById<RecyclerView>(R.id.bubbleList)
        // The server's initial data has three bubbles, shown in order.
        awaitMain { bubbles.childCount == 3 }
        assertEquals(listOf("Local", "World", "Recipes"), titles(bubbles))
        assertTrue(bubbles.isShown)

        // Row 1 is the second bubble.
        val tag = openRow<TagListActivity>(main, bubbles, 1)
        val list = tag.findViewById<RecyclerView>(R.id.articleList)
        awaitMain { list.childCount > 0 }
        assertEquals(listOf("Typhoon signal lowered in the morning", "Library extends weekend opening hours"), titles(list))
        val article = openRow<NewsDetailActivity>(tag, list, 1)
        // The second row of the tag's list is article 105, passed on as a string extra.
        assertEquals("105", article.intent.getStringExtra("detail_share_id"))
    }

    /** A sign-in rebuilds the tabs and a longer bubble row: a page change is told once, and the new row scrolls. */
    @Test
    fun afterASignInRebuildsTheTabsAPageChangeIsToldOnceAndTheLongerBubbleRowScrolls() {
        start()
        // Twelve bubbles replace the stored list before the sign-in, so the rebuilt home tab loads
        // these.
        TestBackend.put("bubbles", JsonParser.parseString(
            (1..12).joinToString(",", "[", "]") { """{"id": $it, "name": "Bubble $it", "icon": "", "category_id": 1}""" }))
        TestBackend.signIn("amy@example.com", "secret1")
        val bubbles = home.requireView().findViewById<RecyclerView>(R.id.bubbleList)
        // Waits on the adapter's item count, not on child views, since twelve bubbles need not all
        // be laid out.
        awaitMain { bubbles.adapter!!.itemCount == 12 }

        val told = mutableListOf<Int>()
        val listener = object {
            @Subscribe
            fun on(event: NmgMessageEvent.HomeTabSwitch) { told += event.index }
        }
        // The listener is registered only around the page change, so told holds just what that
        // change posts; [1] means one event, for page 1.
        EventBus.getDefault().register(listener)
        home.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        EventBus.getDefault().unregister(listener)
        assertEquals(listOf(1), told)

        bubbles.smoothScrollToPosition(11)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Three seconds of looper time let the smooth scroll finish, after which the list must be
        // idle.
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, bubbles.scrollState)
    }

    @Test
    fun aCategoryLoadsItsNextPageAtTheEndOfItsList() {
        // 25 articles are stored in category 1 before start, so the first page holds 20 and the
        // next page the remaining 5.
        TestBackend.put("articles", JsonParser.parseString(
            (1..25).joinToString(",", "[", "]") { """{"id": $it, "title": "Story $it", "category_id": 1}""" }))
        start()
        awaitMain { firstCategoryList().adapter!!.itemCount == 20 }
        // Scrolling far past the end makes the list request its next page.
        firstCategoryList().scrollBy(0, 100_000)
        awaitMain { firstCategoryList().adapter!!.itemCount == 25 }
        // Scrolls again so the last row is laid out and can be read.
        firstCategoryList().scrollBy(0, 100_000)
        assertEquals("Story 25", titles(firstCategoryList()).last())
    }

    @Test
    fun anArticlePageBookmarksSharesReactsCommentsAndShowsItsQuoteAndTheNextArticle() {
        // Signing in before start means the article page opens with a signed-in user.
        TestBackend.signIn("amy@example.com", "secret1")
        start()
        // Row 1 of the first category opens article 102, the article mine() filters on.
        val page = openRow<NewsDetailActivity>(main, firstCategoryList(), 1)
        val body = page.findViewById<RecyclerView>(R.id.articleBody)
        awaitMain { body.findViewById<LinearLayout>(R.id.llContent) != null }
        assertEquals("A ride for everyone.", (body.findViewById<LinearLayout>(R.id.llContent).getChildAt(0) as TextView).text.toString())

        val status = page.findViewById<TextView>(R.id.detailStatus)
        // Every action reports through detailStatus, and tap waits for its exact message.
        fun tap(id: Int, shows: String) {
            page.findViewById<View>(id).performClick()
            awaitMain { status.text.toString() == shows }
        }
        // Rows of a server store that belong to user 5001 on article 102.
        fun mine(list: String) = TestBackend.store(list).asJsonArray.map { it.asJsonObject }
            .filter { it["user_id"].asString == "5001" && it["post_id"].asInt == 102 }
        tap(R.id.detailBookmark, "Saved")
        tap(R.id.detailShare, "Shared 1 times")
        tap(R.id.detailReact, "You like this")
        assertEquals("like", mine("reactions").single()["reaction"].asString)
        // A second tap on react removes the like, so no reaction row is left.
        tap(R.id.detailReact, "Like removed")
        assertEquals(0, mine("reactions").size)
        page.findViewById<EditText>(R.id.detailComment).setText("Nice ride")
        tap(R.id.detailSend, "Comment posted")
        assertEquals("Nice ride", mine("comments").single()["message"].asString)
        // The share made earlier is stored exactly once.
        assertEquals(1, mine("shares").size)

        val next = page.findViewById<TextView>(R.id.detailNext)
        awaitMain { next.text.isNotEmpty() }
        assertEquals("Next: Typhoon signal lowered in the morning", next.text.toString())
        next.performClick()
        // The next-article link opens article 103.
        assertEquals("103", nextScreen(page).getStringExtra("detail_share_id"))

        main.requireBinding().tabBar.tabGroup.findViewById<RadioButton>(R.id.rbCollect).performClick()
        val saved = (main.requireBinding().viewPager.adapter as FragmentTabAdapter).fragments.filterIsInstance<CollectFragment>().first()
            .requireView().findViewById<LinearLayout>(R.id.collectList)
        // After the bookmark the saved list has three rows, with the newly saved article last.
        awaitMain { saved.childCount == 3 }
        assertEquals("New cycle track opens along the waterfront", (saved.getChildAt(2) as TextView).text.toString())
    }

    @Test
    fun signedOutTheArticlesActionsAreRefused() {
        start()
        val page = openRow<NewsDetailActivity>(main, firstCategoryList(), 1)
        val status = page.findViewById<TextView>(R.id.detailStatus)
        for (id in listOf(R.id.detailShare, R.id.detailReact)) {
            // Cleared before each tap so the wait sees a fresh message, not the one left by the
            // previous action.
            status.text = ""
            page.findViewById<View>(id).performClick()
            awaitMain { status.text.toString() == "Not done: sign in first" }
        }
        // A refused share leaves nothing in the server's shares store.
        assertTrue(TestBackend.store("shares").asJsonArray.isEmpty)
    }
}
