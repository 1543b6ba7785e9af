/*
 * Writes debug log lines under one tag, and starts coroutines tied to an owner's lifecycle.
 */
package com.tormevia.nmg.activity

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Logs the screens' steps and runs their work in the owner's lifecycle scope, on the main thread. */
object TraceLogger {
    private const val TAG = "Trace"

    /**
     * The job is cancelled when the owner is destroyed; lifecycleScope dispatches on the main
     * thread.
     */
    fun launch(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
        owner.lifecycleScope.launch(block = block)

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun trace(step: String) = log("step: $step")
}
