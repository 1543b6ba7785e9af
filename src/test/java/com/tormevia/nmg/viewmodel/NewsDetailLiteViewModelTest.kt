/*
 * Asks the view model for article 999, which the server's store lacks, and waits for the loading
 * state to turn into an error.
 */
package com.tormevia.nmg.viewmodel

import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(RobolectricTestRunner::class)
class NewsDetailLiteViewModelTest {
    @Test
    fun anArticleTheServerLacksEndsInAnErrorThatMayBeRetried() {
        TestBackend.start()
        val viewModel = NewsDetailLiteViewModel()
        viewModel.getDetail(0, "999")
        awaitMain { viewModel.loadingState.value is LoadingState.Error }
        // The whole error value is compared, message and retry flag alike, and no detail may be
        // set.
        assertEquals(LoadingState.Error("加载新闻内容失败", canRetry = true), viewModel.loadingState.value)
        assertNull(viewModel.detailState.value)
    }
}
