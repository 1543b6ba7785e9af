/*
 * Fills the view model's dataLiveData with the user's bookmarks when the coroutine runs.
 */
package com.tormevia.nmg.viewmodel

import di.AppComponent
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** CollectViewModel.loadDatas' work: the signed-in user's bookmarked posts into dataLiveData. */
class BookmarksLoad(
    private val viewModel: CollectViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no user id, no request is sent and dataLiveData keeps its old value.
        val userId = AppComponent.getInstance().preferences.userId ?: return
        viewModel.dataLiveData.value = viewModel.repository.getBookMarkList(userId).data
    }
}
