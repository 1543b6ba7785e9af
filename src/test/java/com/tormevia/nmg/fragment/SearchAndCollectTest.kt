/*
 * Drives MainActivity's search and collect tabs through their views, with TestBackend serving the
 * data in-process. Each test gets the activity lazily through main, picks a tab by clicking its
 * radio button, then finds the page by fragment type among the view pager's adapter fragments. The
 * app's calls come back on background threads, so every check on the views waits in awaitMain
 * until the expected list shows. Opening a row is checked only through the intent that the next
 * screen gets.
 */
package com.tormevia.nmg.fragment

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.google.gson.JsonParser
import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.R
import com.tormevia.nmg.activity.FragmentTabAdapter
import com.tormevia.nmg.activity.MainActivity
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import com.tormevia.nmg.net.TestBackend.nextScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The search and collect tabs of the main screen against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class SearchAndCollectTest {
    /**
     * Null until main is first read; a test sets it back to null so that the next read of main
     * builds a fresh MainActivity.
     */
    private var screen: ActivityController<MainActivity>? = null
    /**
     * Builds and sets up the activity on the first read and keeps the controller, so every later
     * read in the same test returns that same activity.
     */
    private val main get() = (screen ?: Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }).get()

    @Before
    fun setUp() = TestBackend.start()

    /** A test changes the server's store: the next starts from data.json again. */
    @After
    fun tearDown() = TestBackend.stop()

    /** The main screen with the tab [tab] chosen; the view of its page, of type [T]. */
    private inline fun <reified T : Fragment> tab(tab: Int): View =
        pages(tab).filterIsInstance<T>().first().requireView()

    /**
     * The tab's radio button is clicked first so that page is chosen before the adapter's fragment
     * list is read; tab then takes the first fragment of the wanted type, and requireView throws
     * if that page has no view yet.
     */
    private fun pages(tab: Int): List<Any?> {
        main.requireBinding().tabBar.tabGroup.findViewById<RadioButton>(tab).performClick()
        return (main.requireBinding().viewPager.adapter as FragmentTabAdapter).fragments
    }

    /**
     * Every child must be a TextView or the cast throws; an empty list gives an empty result, and
     * awaitMain keeps waiting past it.
     */
    private fun titles(list: LinearLayout) = list.children.map { (it as TextView).text.toString() }.toList()

    /**
     * Clicks the row, waits for the screen it starts and returns that intent's detail_share_id
     * extra, or null if the intent has none; each call uses up one started screen.
     */
    private fun openedArticle(list: LinearLayout, row: Int): String? {
        list.getChildAt(row).performClick()
        return nextScreen(main).getStringExtra("detail_share_id")
    }

    @Test
    fun twoKeywordsInARowEachListTheirOwnMatchesAndAResultOpens() {
        val view = tab<SearchPage>(R.id.rbSearch)
        val input = view.findViewById<EditText>(R.id.searchInput)
        val results = view.findViewById<LinearLayout>(R.id.searchResults)
        // Each keyword matches exactly one title, and awaitMain wants the list to equal just that
        // title, so the second search passes only if its results replace the first's rather than
        // add to them.
        for ((keyword, title) in listOf("fish" to "How to steam fish the simple way", "market" to "Night market returns to the old pier")) {
            input.setText(keyword)
            // The keyboard's search action is what starts the search here, not the text change
            // alone.
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            awaitMain { titles(results) == listOf(title) }
        }
        // Row 0 now holds the market result, so its share id, 104, is what the opened screen must
        // receive.
        assertEquals("104", openedArticle(results, 0))
    }

    @Test
    fun typingShowsSuggestionsAndASuggestionSearches() {
        val view = tab<SearchPage>(R.id.rbSearch)
        // Only the text is set, with no search action, so the suggestion list must fill from
        // typing alone.
        view.findViewById<EditText>(R.id.searchInput).setText("noo")
        val suggestions = view.findViewById<LinearLayout>(R.id.searchSuggestions)
        awaitMain { titles(suggestions) == listOf("noodle") }
        // Tapping the single suggestion must both run a search and write the suggestion into the
        // input, as the next two lines check.
        suggestions.getChildAt(0).performClick()
        awaitMain { titles(view.findViewById(R.id.searchResults)) == listOf("Ten noodle shops worth the queue") }
        assertEquals("noodle", view.findViewById<EditText>(R.id.searchInput).text.toString())
    }

    @Test
    fun choosingTheSearchTabReloadsTheHotKeywordsAndAHotArticleOpens() {
        val hot = tab<SearchPage>(R.id.rbSearch).findViewById<TextView>(R.id.hotKeywords)
        // The first load from data.json must show before the store is changed, so the later check
        // sees a reload rather than the first load.
        awaitMain { hot.text.startsWith("noodle") }
        // Swaps the server's keyword list for one entry; tearDown stops the backend, so the change
        // ends with this test.
        TestBackend.put("keywords", JsonParser.parseString("""[{"keyword": "lantern", "popularity": 1}]"""))
        // Leaving for the home tab and choosing search again makes the page reload; hot is the
        // same view, so its text must change in place.
        tab<HomePage>(R.id.rbHome)
        val view = tab<SearchPage>(R.id.rbSearch)
        awaitMain { hot.text.toString() == "lantern" }
        // the hot articles come after the page's half-second wait
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val articles = view.findViewById<LinearLayout>(R.id.hotArticles)
        // awaitMain idles the looper without moving its clock, which is why the idleFor above must
        // come before this wait.
        awaitMain { articles.childCount > 0 }
        assertEquals("Typhoon signal lowered in the morning", (articles.getChildAt(0) as TextView).text.toString())
        assertEquals("103", openedArticle(articles, 0))
    }

    @Test
    fun collectListsTheSignedInUsersBookmarksWhichOpenElseAsksToSignIn() {
        assertEquals(View.VISIBLE, tab<CollectFragment>(R.id.rbCollect).findViewById<View>(R.id.collectSignIn).visibility)

        // The activity is destroyed and forgotten so that main builds a new one after signing in,
        // and its collect tab then loads with the session.
        screen!!.destroy()
        screen = null
        TestBackend.signIn("amy@example.com", "secret1")
        val view = tab<CollectFragment>(R.id.rbCollect)
        val list = view.findViewById<LinearLayout>(R.id.collectList)
        awaitMain { list.childCount > 0 }
        // Order matters: the titles must match the server's bookmark order exactly.
        assertEquals(listOf("Typhoon signal lowered in the morning", "How to steam fish the simple way"), titles(list))
        assertTrue(view.findViewById<View>(R.id.collectSignIn).visibility == View.GONE)
        // Row 1 is the fish story; the expected id, 202, differs from the 104 that the same title
        // opened with from search, so the row passes a value from the bookmark data.
        assertEquals("202", openedArticle(list, 1))
    }
}
