/*
 * Suspends while emitting a bare Unit event on the view model's splashEventFlow.
 */
package com.tormevia.nmg.viewmodel

private suspend fun Splash.SplashViewModel.initDataStep2() {
    splashEventFlow.emit(Unit)
}
