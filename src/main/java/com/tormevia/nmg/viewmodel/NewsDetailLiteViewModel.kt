/*
 * Loads one news detail by id and reports progress through LiveData. getDetail moves loadingState
 * to Loading, then on a result publishes the detail to detailState and sets Success. On an error
 * it sets an Error state that allows retry.
 */
package com.tormevia.nmg.viewmodel

import androidx.lifecycle.MutableLiveData

import com.tormevia.nmg.model.NewsDetail
import com.tormevia.nmg.net.RepositoryImp

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class NewsDetailLiteViewModel: BaseViewModel(){

    val repository = RepositoryImp()

    val detailState = MutableLiveData<NewsDetail>()

    private val refreshEvents = MutableSharedFlow<Unit>()
    val loadingState = MutableLiveData<LoadingState>()
    val reactionState = MutableLiveData<String>()
    val commentState = MutableLiveData<String>()
    val errorState = MutableLiveData<String>()
    val refreshSignals = refreshEvents
    val currentDetail = MutableStateFlow<NewsDetail?>(null)

    /**
     * The refreshKey argument is not used; only detailId reaches the repository.
     */
    fun getDetail(refreshKey: Int, detailId: String) = launchUI{
        loadingState.value = LoadingState.Loading
        // The callbacks run in this order of intent: a message publishes the detail and ends
        // loading with Success, and an error ends it with a retryable Error.
        repository.getDetail(detailId).whenExceptionThrown { }.register(
            onMessage = {
                detailState.value = it
                loadingState.value = LoadingState.Success

            },
            onError = {

                loadingState.value = LoadingState.Error(
                    message = "加载新闻内容失败",
                    canRetry = true
                )
            },
            setLoading = { isLoading ->
                if (isLoading) loadingState.value = LoadingState.Loading
            }
        )
    }
}
