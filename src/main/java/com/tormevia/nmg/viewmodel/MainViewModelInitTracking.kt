/*
 * Calls repository tracking once for each value emitted on videoClicks.
 */
package com.tormevia.nmg.viewmodel

suspend fun MainViewModel.initTracking() {
    videoClicks
        .collect {
            repository.trackAdsVideoButtonClick()
        }
}
