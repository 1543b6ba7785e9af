/*
 * Emits a click on videoClicks, which initTracking collects and reports.
 */
package com.tormevia.nmg.viewmodel

suspend fun MainViewModel.onVideoButtonClick() {
    videoClicks.emit(Unit)
}
