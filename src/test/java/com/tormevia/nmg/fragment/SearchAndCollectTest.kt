package com.tormevia.nmg.fragment

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import cc.AppComponent
import com.tormevia.nmg.AppTestRunner
import com.tormevia.nmg.R
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The search and collect tabs against stubs/server. */
@RunWith(AppTestRunner::class)
class SearchAndCollectTest {
    @Before
    fun setUp() = TestBackend.start()

    private fun show(page: Fragment): View {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page.requireView()
    }

    private fun titles(list: LinearLayout) = list.children.map { (it as TextView).text.toString() }.toList()

    @Test
    fun searchBoxListsOnlyTitlesWithTheKeyword() {
        val view = show(SearchPage())
        val input = view.findViewById<EditText>(R.id.searchInput)
        input.setText("fish")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = view.findViewById<LinearLayout>(R.id.searchResults)
        awaitMain { results.childCount > 0 }
        assertEquals(listOf("How to steam fish the simple way"), titles(results))
    }

    @Test
    fun collectListsTheSignedInUsersBookmarksElseAsksToSignIn() {
        val preferences = AppComponent.getInstance().preferences
        preferences.userId = null
        assertEquals(View.VISIBLE, show(CollectFragment()).findViewById<View>(R.id.collectSignIn).visibility)

        TestBackend.signIn("amy@example.com", "secret1")
        val view = show(CollectFragment())
        val list = view.findViewById<LinearLayout>(R.id.collectList)
        awaitMain { list.childCount > 0 }
        assertEquals(listOf("Typhoon signal lowered in the morning", "How to steam fish the simple way"), titles(list))
        assertTrue(view.findViewById<View>(R.id.collectSignIn).visibility == View.GONE)
    }
}
