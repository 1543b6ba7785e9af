/*
 * Suspends for the given number of milliseconds, then logs that duration at error level under tag.
 */
package com.tormevia.nmg.viewmodel

import android.util.Log
import kotlinx.coroutines.delay

private suspend fun Splash.SplashViewModel.skipSplashStep(time: Long) {
    delay(time)
    Log.e(tag, "appOpenAd - ScreenAppearanceOvertime-SkipSplash-" + time)
}
