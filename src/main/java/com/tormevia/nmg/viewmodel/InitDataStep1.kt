/*
 * Suspends while emitting the fixed value 8000L on the view model's readyFlow.
 */
package com.tormevia.nmg.viewmodel

private suspend fun Splash.SplashViewModel.initDataStep1() {
    readyFlow.emit(8000L)
}
