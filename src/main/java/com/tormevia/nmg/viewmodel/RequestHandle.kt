/*
 * Wraps a suspend backend call in a builder that runs nothing until register is called.
 * whenExceptionThrown stores one failure hook and returns the same handle, so calls can be
 * chained. register runs the call on Dispatchers.IO and invokes the handlers in a fixed order. The
 * rest of the file holds the small result types that the ApiService extensions build.
 */
package com.tormevia.nmg.viewmodel

import com.tormevia.nmg.model.ErrorData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * A backend call not yet made. [register] makes it off the main thread and hands the answer to its
 * handlers on the caller's thread: setLoading(true), then onMessage and extra with the answer, or
 * onError (after the [whenExceptionThrown] handler) with the failure; setLoading(false) last.
 */
class RequestHandle<T>(private val call: suspend () -> T) {
    private var exceptionHandler: (Throwable) -> Unit = {}

    /**
     * Only one hook is kept; a second call replaces the first.
     */
    fun whenExceptionThrown(handler: (Throwable) -> Unit): RequestHandle<T> {
        exceptionHandler = handler
        return this
    }

    suspend fun register(
        onMessage: (T) -> Unit = {},
        onError: (Throwable) -> Unit = {},
        setLoading: (Boolean) -> Unit = {},
        extra: (T) -> Unit = {}
    ) {
        setLoading(true)
        try {
            val answer = withContext(Dispatchers.IO) { call() }
            onMessage(answer)
            extra(answer)
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled caller ends without onError; finally still reports
            // setLoading(false).
            throw e
        } catch (e: Exception) {
            exceptionHandler(e)
            onError(e)
        } finally {
            setLoading(false)
        }
    }
}

/**
 * Three states a screen can show: in progress, done, or failed with a message and whether a retry
 * is offered.
 */
sealed class LoadingState {
    object Loading : LoadingState()
    object Success : LoadingState()
    data class Error(val message: String, val canRetry: Boolean) : LoadingState()
}

/** A write's answer: whether it was done, with what it gave back ([data]) or the backend's error. */
data class ApiResponse<T>(val status: Boolean, val data: T? = null, val error: ErrorData? = null)

/** A write that gives nothing back. */
class EmptyResponse

/** A reaction's answer; the backend sends no counts with it. */
class ReactionCountResponse

/** A share's answer: the post's share count. */
data class UpdateStatusResult(val currentShareCount: Int? = null)

/**
 * Null when the share answer carried no data.
 */
val ApiResponse<UpdateStatusResult>.currentShareCount: Int? get() = data?.currentShareCount

/** The article after one in its category. */
data class Next(val id: Int?, val title: String?)

data class IndexNextArticle(val next: Next?)
