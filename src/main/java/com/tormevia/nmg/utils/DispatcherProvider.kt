/*
 * Each method returns the context for one kind of work: the main thread, CPU-bound work or
 * blocking I/O.
 */
package com.tormevia.nmg.utils

import kotlin.coroutines.CoroutineContext

/** The dispatchers a view model runs its work on; replaced in tests through the view model's constructor. */
interface DispatcherProvider {
    fun main(): CoroutineContext
    fun default(): CoroutineContext
    fun io(): CoroutineContext
}
