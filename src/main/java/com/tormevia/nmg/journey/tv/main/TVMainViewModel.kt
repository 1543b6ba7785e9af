/*
 * Holds the video tab's list in LiveData and refreshes it on each tab selection. The repository
 * call runs in viewModelScope, so a pending load is cancelled when the view model is cleared.
 */
package com.tormevia.nmg.journey.tv.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import di.AppComponent
import com.tormevia.nmg.model.VideoData
import com.tormevia.nmg.net.RepositoryImp
import kotlinx.coroutines.launch

/** The video tab's view model, shared by the main screen and the tab's page: the backend's TV videos. */
class TVMainViewModel : ViewModel() {
    /** The first page of the videos, unfiltered; a failed load keeps what was shown. */
    val videos = MutableLiveData<List<VideoData>>()

    /** The video tab was chosen: loads the list again. No analytics service gives a track or session id. */
    fun onTabSelected() {
        viewModelScope.launch {
            // A missing user id is sent as an empty string.
            runCatching { RepositoryImp().getTVVideosList(AppComponent.getInstance().preferences.userId.orEmpty(), "", "", "", "0") }
                .onSuccess { videos.value = it.data }
        }
    }
}
