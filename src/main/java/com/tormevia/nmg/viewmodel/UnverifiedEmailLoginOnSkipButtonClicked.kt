package com.tormevia.nmg.viewmodel

suspend fun UnverifiedEmailLoginViewModel.onSkipButtonClicked() {
    // Emitted first, so the click goes out even if logging below throws.
    skipClicks.emit(Unit)
    // Log the skip click with the screen's stored event parameters
    val eventParams = analytics.screen
    analytics.tracker.trackEvent("skip_btn_click", eventParams)
}
