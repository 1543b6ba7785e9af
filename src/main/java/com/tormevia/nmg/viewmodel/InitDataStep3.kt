/*
 * Delegates straight to the view model's requestData, suspending until it returns.
 */
package com.tormevia.nmg.viewmodel

private suspend fun Splash.SplashViewModel.initDataStep3() {
    requestData()
}
