package com.tormevia.nmg.net

import xb.ErrorLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * What every repository call goes through. The three helpers take one backend call and hand back
 * its answer unchanged; a failure is logged and thrown on as it is (an HttpException keeps its
 * status code, which callers such as the token refresh read). A refused request that the backend
 * answers with an error object is an answer, not a failure.
 */
open class BaseRepository(private val errorLogger: ErrorLogger) {

    suspend fun <T> request(block: suspend () -> T): T = try {
        block()
    } catch (e: Exception) {
        if (e !is CancellationException) errorLogger.log(e.toString())
        throw e
    }

    /** For calls whose answer is a list or a ResponseData list. */
    suspend fun <T> requestList(block: suspend () -> T): T = request(block)

    /** For calls whose answer the backend may leave empty. */
    suspend fun <T> requestNullable(block: suspend () -> T): T = request(block)
}
