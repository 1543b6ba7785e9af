/*
 * Adapts the view models' backend calls to RepositoryImp: each call extension casts its ApiService
 * receiver to RepositoryImp and hands its arguments on. The suspend functions send their request
 * at once in the caller's coroutine. The ones returning RequestHandle only capture a lambda, so
 * nothing is sent until the handle's register runs it on the IO dispatcher. Several wrap the
 * repository's answer into ApiResponse, UpdateStatusResult or IndexNextArticle, and null ids
 * become empty strings on the way. Ad counts go through logClientTracker, while trackingEvents
 * exposes ClientTrackerImpl's flow directly.
 */
package com.tormevia.nmg.viewmodel

import com.tormevia.nmg.model.ClientTrackerEntityType
import com.tormevia.nmg.model.ClientTrackerType
import com.tormevia.nmg.model.ClientTrackingData
import com.tormevia.nmg.model.NewsDetail
import com.tormevia.nmg.model.StatusResult
import com.tormevia.nmg.model.airec.AIRecRemoteConfigVariant
import com.tormevia.nmg.net.ApiService
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.clienttracker.ClientTrackerImpl
import kotlinx.coroutines.flow.Flow

/*
 * The view models' calls on ApiService. RepositoryImp (the one ApiService) holds some of them under
 * the same signature without `override`, so they are extensions here that hand on to it.
 */

private val ApiService.repository get() = this as RepositoryImp

suspend fun ApiService.getNews(
    page: Int, perPage: Int, acsName: String, mode: Int, catId: Int, isAiRecommended: Int, engine: String?, traceInfo: String?
) = repository.getNews(page, perPage, acsName, mode, catId, isAiRecommended, engine, traceInfo)

suspend fun ApiService.getPostsByWPCategory(catId: Int, acsName: String, page: Int, perPage: String) =
    repository.getPostsByWPCategory(catId, acsName, page, perPage)

suspend fun ApiService.getAIRecommendedArticles(uid: String, variant: AIRecRemoteConfigVariant) =
    repository.getAIRecommendedArticles(uid, variant)

/** The client-tracker entries as they are tracked. */
val ApiService.trackingEvents: Flow<ClientTrackingData> get() = ClientTrackerImpl.events

/** Counts a click on the native ad [id] on the backend. */
suspend fun ApiService.trackAdClick(@Suppress("UNUSED_PARAMETER") sendUrl: String?, id: String) {
    // Both ad counters log the NativeAd entity under the ad id; they differ only in the tracker
    // type, Click here and Impression in trackNativeAd.
    repository.logClientTracker(ClientTrackerEntityType.NativeAd, id, ClientTrackerType.Click)
}

/** Counts an impression of the native ad [id] on the backend. */
suspend fun ApiService.trackNativeAd(@Suppress("UNUSED_PARAMETER") sendUrl: String, id: String) {
    repository.logClientTracker(ClientTrackerEntityType.NativeAd, id, ClientTrackerType.Impression)
}

fun ApiService.getDetail(postId: String): RequestHandle<NewsDetail> =
    RequestHandle { repository.getDetail(postId, "") }

/** The article after [id] in the category [refreshKey] (its own category when null). */
fun ApiService.getIndexNextArticle(refreshKey: Int?, id: String?): RequestHandle<IndexNextArticle> =
    RequestHandle {
        // A null id and a null refreshKey are both sent as empty strings; a refreshKey of 12 is
        // sent as "12".
        val next = repository.getNextArticle(0, id.orEmpty(), refreshKey?.toString().orEmpty())
        // Only the next article's id and title are kept from the repository's answer.
        IndexNextArticle(Next(next.id, next.title))
    }

/** Bookmarks the article [contentId] for the signed-in user. */
fun ApiService.toggleBookmark(contentId: String?): RequestHandle<StatusResult> =
    RequestHandle { repository.postBookMark(contentId.orEmpty(), "", "", "") }

fun ApiService.sharePost(id: String?): RequestHandle<ApiResponse<UpdateStatusResult>> =
    RequestHandle {
        val result = repository.sharePost(id.orEmpty())
        // The status and error pass through unchanged, and current_share_count becomes
        // UpdateStatusResult's count.
        ApiResponse(result.status, UpdateStatusResult(result.current_share_count), result.error)
    }

fun ApiService.sendReaction(contentId: String?, reaction: String): RequestHandle<ApiResponse<ReactionCountResponse>> =
    RequestHandle {
        val result = repository.sendReaction(contentId.orEmpty(), reaction)
        ApiResponse(result.status, ReactionCountResponse(), result.error)
    }

/** Posts the comment [comment] on the article [contentId] as the signed-in user. */
fun ApiService.sendComment(contentId: String?, comment: String?): RequestHandle<ApiResponse<EmptyResponse>> =
    RequestHandle {
        // The token is read inside the lambda, so it is the one held when register runs, not when
        // the handle was made; with no token, an empty one is sent.
        val token = di.AppComponent.getInstance().preferences.accessToken.orEmpty()
        val result = repository.postComment(token, comment.orEmpty(), contentId.orEmpty())
        ApiResponse(result.status, EmptyResponse(), result.error)
    }
