/*
 * Runs one search through SearchViewModel against TestBackend and checks the titles it publishes.
 */
package com.tormevia.nmg.viewmodel

import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    @Test
    fun searchGivesOnlyTheArticlesWhoseTitleHasTheKeyword() {
        TestBackend.start()
        val viewModel = SearchViewModel()
        viewModel.searchArticles("the")
        // Any non-null value ends the wait, even an empty list; the expected titles, each holding
        // a lowercase the, are compared in order.
        awaitMain { viewModel.searchResults.value != null }
        assertEquals(
            listOf(
                "New cycle track opens along the waterfront", "Typhoon signal lowered in the morning",
                "Night market returns to the old pier", "Ten noodle shops worth the queue", "How to steam fish the simple way"
            ),
            viewModel.searchResults.value!!.map { it.title }
        )
    }
}
