package com.tormevia.nmg.viewmodel

import androidx.appcompat.widget.g4_2
import com.tormevia.nmg.net.ApiService
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.AppPreferences
import com.tormevia.nmg.utils.LotameHelper

/** A view model of a paged article list; its screen asks [loadArticles] for each page. */
abstract class PagingViewModel(
    @Suppress("UNUSED_PARAMETER") repository: ApiService = RepositoryImp(),
    @Suppress("UNUSED_PARAMETER") preferences: AppPreferences = di.AppComponent.get().preferences(),
    @Suppress("UNUSED_PARAMETER") analytics: g4_2 = g4_2.i,
    @Suppress("UNUSED_PARAMETER") lotameHelper: LotameHelper = LotameHelper
) : BaseViewModel() {
    abstract suspend fun loadArticles(
        pageIndex: Int, pageSize: Int, sourceId: String, filterType: Int, filterArgument: Int, filterId: Int,
        region: String, keyword: String
    ): Any?
}
