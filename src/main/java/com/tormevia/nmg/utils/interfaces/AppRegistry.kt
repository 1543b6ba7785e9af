/*
 * Keeps the app-open ad's load state in a StateFlow. preloadAppOpenAd moves the state to Loading,
 * then the load callback moves it to Loaded, holding the ad, or Failed, holding the error message.
 * Collectors of statusFlow get the current state at once and then each later change.
 */
package com.tormevia.nmg.utils.interfaces

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.tormevia.nmg.net.RepositoryImp
import common.AppProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Holds the app-open ad: loads it ahead of time and tells how far that got. */
class AppRegistry {
    /**
     * settled is true only for the two end states, which are the ones FlowAdapter kind 1 lets
     * through.
     */
    sealed class AdStatus(val settled: Boolean) {
        object Idle : AdStatus(false)
        object Loading : AdStatus(false)
        class Loaded(val ad: AppOpenAd) : AdStatus(true)
        class Failed(val message: String) : AdStatus(true)
    }

    private val status = MutableStateFlow<AdStatus>(AdStatus.Idle)
    val statusFlow: StateFlow<AdStatus> = status

    fun preloadAppOpenAd() {
        // A call while a load is running does nothing. After Loaded or Failed, a call starts a new
        // load and replaces the state.
        if (status.value == AdStatus.Loading) return
        status.value = AdStatus.Loading
        RepositoryImp().loadAppOpenAd(AppProvider.getApplication(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                status.value = AdStatus.Loaded(ad)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                status.value = AdStatus.Failed(error.message)
            }
        })
    }

    companion object {
        val instance = AppRegistry()
    }
}
