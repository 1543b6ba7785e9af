/*
 * Routes every backend call through request, so each failure is logged exactly once there before
 * anything else happens; requestList and requestNullable both delegate to it, and requestList only
 * afterwards decides whether to turn the failure into an empty result.
 */
package com.tormevia.nmg.net

import com.tormevia.nmg.model.ErrorData
import com.tormevia.nmg.model.ResponseData
import retrofit2.HttpException
import tracking.ErrorLogger
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.typeOf

/**
 * What every repository call goes through. The three helpers take one backend call and hand back
 * its answer unchanged; a failure is logged and thrown on as it is (an HttpException keeps its
 * status code, which callers such as the token refresh read), except that a failed ResponseData
 * list comes back as an error result ([requestList]). A refused request that the backend answers
 * with an error object is an answer, not a failure.
 */
open class BaseRepository(private val errorLogger: ErrorLogger) {

    suspend fun <T> request(block: suspend () -> T): T = try {
        block()
    } catch (e: Exception) {
        // Cancellation is how coroutines stop, not a backend failure, so it skips the log but is
        // still rethrown.
        if (e !is CancellationException) errorLogger.log(e.toString())
        throw e
    }

    /**
     * For calls whose answer is a list or a ResponseData list; a failed ResponseData list comes back
     * with no items and the failure as its error (its HTTP status code, if any, and what failed).
     */
    @Suppress("UNCHECKED_CAST")
    suspend inline fun <reified T> requestList(noinline block: suspend () -> T): T = try {
        request(block)
    } catch (e: Exception) {
        // typeOf needs a reified T, which is why requestList is inline; it sees the full type,
        // e.g. ResponseData<List<NewsData>>.
        val type = typeOf<T>()
        // Only a ResponseData whose first type argument is a List is converted; a bare List, a
        // ResponseData<JsonObject> or any other answer type rethrows.
        if (e is CancellationException || type.classifier != ResponseData::class ||
            type.arguments.firstOrNull()?.type?.classifier != List::class) throw e
        // Example: an HttpException with status 404 yields ErrorData("404", e.toString()), while
        // an IOException has no status and yields an empty code. The list is typed Any, which
        // erasure lets stand in for the expected element type.
        ResponseData(emptyList<Any>(), ErrorData((e as? HttpException)?.code()?.toString().orEmpty(), e.toString())) as T
    }

    /** For calls whose answer the backend may leave empty. */
    suspend fun <T> requestNullable(block: suspend () -> T): T = request(block)
}
