/*
 * Runs the splash's time limit as a delayed coroutine in the given scope.
 */
package com.tormevia.nmg.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/** The splash's time limit: once started, [events] gets the limit when it has run out. */
class SplashTimer(private val scope: CoroutineScope) {
    /**
     * replay = 1 keeps the last limit, so a collector that subscribes after expiry still receives
     * it; start(3000) emits 3000 after three seconds.
     */
    private val expired = MutableSharedFlow<Long>(replay = 1)
    val events: SharedFlow<Long> = expired

    fun start(limitMillis: Long) {
        scope.launch {
            delay(limitMillis)
            expired.emit(limitMillis)
        }
    }
}
