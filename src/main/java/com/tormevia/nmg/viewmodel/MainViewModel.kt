/*
 * Holds the main screen's shared state: the current and previous positions, and a stream of
 * video-button click events. The constructor's repository is stored as its ApiService type, and
 * one tracking request starts as soon as the instance is created. The lifecycle callbacks add no
 * behaviour of their own.
 */
package com.tormevia.nmg.viewmodel

import com.tormevia.nmg.utils.TrackingManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.tormevia.nmg.net.ApiService
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.AppPreferences

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MainViewModel(
        repository: RepositoryImp,
        preferences: AppPreferences
) : BaseViewModel(), DefaultLifecycleObserver {

    /**
     * The RepositoryImp passed in is kept under its ApiService type, so only ApiService members
     * are reachable through this field.
     */
    val repository: ApiService = repository

    private val analytics = TrackingManager.instance

    val previousPosition = MutableLiveData(0)
    val currentPosition = MutableLiveData(0)

    val videoClicks = MutableSharedFlow<Unit>()

    //region implement of DefaultLifecycleObserver
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
    //endregion

    init {
        // Runs once per instance, in viewModelScope, so the request is cancelled if the view model
        // is cleared first.
        viewModelScope.launch {
            repository.trackingBody()
        }
    }

    /**
     * The flow has no replay, so a click emitted while nobody collects videoClicks reaches no
     * later collector.
     */
    fun onVideoButtonClick() {
        launchUI {
            videoClicks.emit(Unit)
        }
    }

    /**
     * The old current value moves into previousPosition before the new one is stored. For example,
     * with current 2, a call with 5 leaves previous 2 and current 5. Because currentPosition
     * starts at 0, its value is never null here.
     */
    fun updateCurrentPosition(position: Int) {
        with(currentPosition) {
            value?.also {
                previousPosition.value = it
            }
            value = position
        }
    }
}
