/*
 * Appends pages of articles to one LiveData. loadNextPage asks the subclass's loadArticles for a
 * 1-based page and treats a short page as the end. The loading flag drops calls while a page is in
 * flight, and a nextPage of 0 stops all later calls. Failures reach requestError through
 * BaseViewModel.launch.
 */
package com.tormevia.nmg.viewmodel

import com.tormevia.nmg.utils.TrackingManager
import androidx.lifecycle.MutableLiveData
import com.tormevia.nmg.model.NewsData
import com.tormevia.nmg.model.ResponseData
import com.tormevia.nmg.net.ApiService
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.AppPreferences
import com.tormevia.nmg.utils.LotameHelper

/** A view model of a paged article list; its screen asks [loadArticles] for each page. */
abstract class PagingViewModel(
    @Suppress("UNUSED_PARAMETER") repository: ApiService = RepositoryImp(),
    @Suppress("UNUSED_PARAMETER") preferences: AppPreferences = di.AppComponent.getInstance().preferences,
    @Suppress("UNUSED_PARAMETER") analytics: TrackingManager = TrackingManager.instance,
    @Suppress("UNUSED_PARAMETER") lotameHelper: LotameHelper = LotameHelper
) : BaseViewModel() {
    abstract suspend fun loadArticles(
        pageIndex: Int, pageSize: Int, sourceId: String, filterType: Int, filterArgument: Int, filterId: Int,
        region: String, keyword: String
    ): Any?

    /** The articles of the pages loaded so far. */
    val articles = MutableLiveData<List<NewsData>>()
    private var nextPage = 1
    private var loading = false

    /** Appends the next page (of the backend's filter [filter], if any); a page shorter than [pageSize] is the last. */
    fun loadNextPage(pageSize: Int, filter: Int = 0) {
        if (loading || nextPage == 0) return
        loading = true
        launch {
            try {
                @Suppress("UNCHECKED_CAST")
                val page = (loadArticles(nextPage, pageSize, "", 0, filter, 0, "", "") as ResponseData<List<NewsData>>).data
                articles.value = articles.value.orEmpty() + page
                // With pageSize 20, a 20-item answer moves page 3 on to 4; a 12-item answer sets
                // 0, which means there are no more pages.
                nextPage = if (page.size < pageSize) 0 else nextPage + 1
            } finally {
                // Reset in finally so that a failed page can be asked for again; nextPage is
                // unchanged after a failure, so the same page is retried.
                loading = false
            }
        }
    }
}
