package com.tormevia.nmg.fragment

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.tormevia.nmg.AppTestRunner
import com.tormevia.nmg.activity.TagListActivity
import com.tormevia.nmg.activity.newsdetail.NewsDetailActivity
import com.tormevia.nmg.model.NmgMessageEvent
import com.tormevia.nmg.net.TestBackend
import hk.nmplus.mobileapp.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The home tab against stubs/server: its category tabs, a category's articles, an article's page. */
@RunWith(AppTestRunner::class)
class HomePageTest {
    private lateinit var host: ActivityController<AppCompatActivity>
    private lateinit var home: HomePage

    @Before
    fun setUp() {
        TestBackend.start()
        home = HomePage()
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // nothing cached yet: a login makes the home tab load the categories and bubbles anew
        EventBus.getDefault().post(NmgMessageEvent.LoginSuccess())
    }

    @After
    fun tearDown() {
        host.destroy()
    }

    private fun await(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < until) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun firstCategoryTitles(): List<CharSequence> {
        val page = home.childFragmentManager.fragments.filterIsInstance<HomeTabFragment>()
            .firstOrNull { it.requireArguments().getInt("tab_index") == 0 } ?: return emptyList()
        val list = page.view?.findViewById<RecyclerView>(R.id.articleList) ?: return emptyList()
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text }
    }

    @Test
    fun showsTheServersCategoriesAsTabsAndTheFirstCategorysArticles() {
        val tabs = home.requireView().findViewById<SmartTabLayout>(R.id.viewpagertab)
        await { firstCategoryTitles().isNotEmpty() }
        assertEquals(listOf("News", "Food", "Video"), (0..2).map { (tabs.getTabAt(it) as TextView).text.toString() })
        // the first rows on screen: News's articles in the server's order
        assertEquals(
            listOf(
                "Harbour ferry fares rise next month", "New cycle track opens along the waterfront",
                "Typhoon signal lowered in the morning"
            ),
            firstCategoryTitles().take(3).map { it.toString() }
        )
    }

    @Test
    fun tappingAnArticleOpensItsPage() {
        await { firstCategoryTitles().isNotEmpty() }
        val list = home.childFragmentManager.fragments.filterIsInstance<HomeTabFragment>()
            .first { it.requireArguments().getInt("tab_index") == 0 }.requireView().findViewById<RecyclerView>(R.id.articleList)
        list.getChildAt(2).performClick()

        val opened = shadowOf(host.get()).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, opened.component!!.className)
        val page = Robolectric.buildActivity(NewsDetailActivity::class.java, opened).setup().get()
        val title = page.findViewById<TextView>(R.id.newsTitle)
        await { title.text.isNotEmpty() }
        assertEquals("Typhoon signal lowered in the morning", title.text.toString())
    }

    @Test
    fun tappingABubbleOpensItsTagPage() {
        val bubbles = home.requireView().findViewById<RecyclerView>(R.id.bubbleList)
        await { bubbles.childCount > 1 }
        assertEquals("World", (bubbles.getChildAt(1) as TextView).text.toString())
        bubbles.getChildAt(1).performClick()

        val opened = shadowOf(host.get()).nextStartedActivity
        val page = Robolectric.buildActivity(TagListActivity::class.java, opened).setup().get()
        assertEquals("World", page.findViewById<TextView>(R.id.tagName).text.toString())
    }
}
