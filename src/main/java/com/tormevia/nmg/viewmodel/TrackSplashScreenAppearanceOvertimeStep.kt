/*
 * Waits the given overtime in milliseconds, then logs it at error level under tag and does nothing
 * else.
 */
package com.tormevia.nmg.viewmodel

import android.util.Log
import kotlinx.coroutines.delay

private suspend fun Splash.SplashViewModel.trackSplashScreenAppearanceOvertimeStep(overtime: Long) {
    delay(overtime)
    Log.e(tag, "ScreenAppearanceOvertime-trackSplashScreenAppearanceOvertime-" + overtime)
}
