/*
 * Suspends on the view model's requestFavorOptions call and adds no work of its own.
 */
package com.tormevia.nmg.viewmodel

private suspend fun Splash.SplashViewModel.initDataStep5() {
    requestFavorOptions()
}
