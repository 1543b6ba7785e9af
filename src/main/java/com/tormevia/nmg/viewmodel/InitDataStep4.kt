/*
 * Calls the view model's requestData, the same call as step three, and suspends until done.
 */
package com.tormevia.nmg.viewmodel

private suspend fun Splash.SplashViewModel.initDataStep4() {
    requestData()
}
