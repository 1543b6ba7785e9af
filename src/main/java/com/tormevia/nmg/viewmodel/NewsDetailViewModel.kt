/*
 * Drives the full article screen: loading an article, the next article, bookmarks, shares,
 * reactions and comments, plus analytics when an article opens. Network calls go through the
 * repository inside launchUI, and their results land in LiveData fields or caller callbacks.
 * getDetail fills detailCache and recommendedItems, which trackArticleOpen later reads.
 * trackArticleOpen therefore reports only an id that getDetail has loaded. A default remote config
 * parsed from inline JSON supplies the tracking dimensions.
 */
package com.tormevia.nmg.viewmodel

import android.os.Bundle

import com.tormevia.nmg.utils.TrackingManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tormevia.nmg.model.NewsDetail
import com.tormevia.nmg.model.airec.AIRecRecommendedItem
import com.tormevia.nmg.model.airec.AIRecRemoteConfigVariant
import com.tormevia.nmg.net.ApiService
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.AppUtils
import com.tormevia.nmg.utils.DateUtils
import com.tormevia.nmg.utils.DispatcherProvider
import callback.ReactionCallback
import callback.ShareCallback
import dispatcher.DispatcherProviderImpl
import limiter.FetchLimiter

import kotlinx.coroutines.flow.MutableSharedFlow

class NewsDetailViewModel : BaseViewModel() {

    private val repository: ApiService = RepositoryImp()
    override val dispatchers: DispatcherProvider = DispatcherProviderImpl()

    val detailLiveData = MutableLiveData<NewsDetail>()
    val bookmarkStatus = MutableLiveData(false)
    val commentResult = MutableLiveData<ApiResponse<EmptyResponse>>()
    val reactionResult = MutableLiveData<ApiResponse<ReactionCountResponse>>()
    val recommendedItems = MutableLiveData<List<AIRecRecommendedItem>>()

    private val articleList = MutableLiveData<List<AIRecRecommendedItem>?>()
    val nextArticle = MutableLiveData<Next?>()
    private val category = mutableMapOf<String, String?>()
    val shareResult: MutableLiveData<ApiResponse<UpdateStatusResult>> = MutableLiveData()
    private val detailCache = mutableMapOf<String, NewsDetail>()
    // Loading UI
    val loadingState = MutableLiveData<LoadingState>()
    private val fetchLimiter = FetchLimiter(1)
    val recentItem = MutableLiveData<NewsDetail?>()
    private val _refreshEvents = MutableSharedFlow<Unit>()
    val refreshSignals = _refreshEvents

    /**
     * Parsed from a fixed JSON literal, in which recommendations are disabled, result_count is 25
     * and the tracking dimension list is empty. As a result, trackArticleOpen adds no dimension
     * keys unless this value changes.
     */
    private var remoteConfig: AIRecRemoteConfigVariant? =
        GsonBuilder().create().fromJson(
            """
            {"payload":{"enabled":false,"engine":"","result_count":25},"tracking":{"dimensions":[]}}
        """,
            object : TypeToken<AIRecRemoteConfigVariant>() {}.type
        )

    /**
     * The cache is articleList. A non-empty cached list is returned with no network call, while a
     * null or empty list causes a fetch whose items replace the cache. An empty response therefore
     * triggers a new fetch on the next call.
     */
    suspend fun getAIRecommendedArticles(uid: String, remoteConfig: AIRecRemoteConfigVariant): List<AIRecRecommendedItem>? {
        // check if the article list data cached or not
        val list = articleList.value
        if (list?.size ?: 0 > 0) {
            return articleList.value!!
        } else {
            // if not, call the api
            val response = repository.getAIRecommendedArticles(uid, remoteConfig)
            articleList.value = response.items
            return response.items
        }

    }

    private fun getBookmark() {
        bookmarkStatus.value = true
        AppUtils.runInBackground {
        }
    }

    /**
     * A null item requests the empty id. On success the detail is cached under its post id, and
     * recommendedItems becomes a one-element list holding that item.
     */
    fun getDetail(item: AIRecRecommendedItem?) = launchUI {
        repository.getDetail(item?.newsappPostId.orEmpty()).register(
            onMessage = { response ->
                detailLiveData.value = response
                item?.let {
                    it.newsappPostId?.let { postId -> detailCache[postId] = response }
                    recommendedItems.value = listOf(it)
                }
            }
        )
    }

    fun getNextArticle(id: String?, refreshKey: Int?) = launchUI {
        loadingState.value = LoadingState.Loading
        // Loading is set before the request and changed to Success only in the extra callback,
        // together with the next article.
        repository.getIndexNextArticle(refreshKey, id).register(
            extra = {
                nextArticle.value = it.next
                loadingState.value = LoadingState.Success
            }
        )
    }

    fun onCreate() = launchUI {
        getBookmark()
    }

    fun toggleBookmark(contentId: String?, callback: ReactionCallback?) = launchUI {
        repository.toggleBookmark(contentId).register(
            onMessage = {
                callback?.onSuccess(it)
            }
        )
        // Runs after the toggle request has been registered, setting bookmarkStatus to true again.
        getBookmark()
    }

    fun share(activity: FragmentActivity?, id: String?, callback: ShareCallback?) = launchUI {
        repository.sharePost(id).register(
            extra = {
                shareResult.value = it
                callback?.onSuccess(it.currentShareCount)
            }
        )
    }

    fun sendReaction(activity: FragmentActivity?, contentId: String?, reaction: String, callback: ReactionCallback?) = launchUI {
        // The callback hears onSaved before the reaction request is even sent.
        callback?.onSaved()
        repository.sendReaction(contentId, reaction).register(
            onMessage = {
                reactionResult.value = it
            }
        )
    }

    fun sendComment(contentId: String?, reactionId: String?) = launchUI {
        repository.sendComment(contentId, reactionId).register(
            onMessage = {
                commentResult.value = it
            }
        )
    }

    /**
     * Builds "/category/title-postId", trimming the title so the path stays within 100 characters.
     * The first category name is used, and any missing part becomes empty.
     */
    fun buildArticlePath(detail: NewsDetail): String {
        val category = detail.category?.firstOrNull()?.name.orEmpty()
        val postId = detail.post_id?.toString().orEmpty()
        val title = detail.title.orEmpty()

        val rest = 100
        // "/%category%/-%post_id%"
        val base = "/$category/-$postId"
        // The characters left for the title. For category "news" and post id 123, base
        // "/news/-123" is 10 characters, so up to 90 title characters fit. The result
        // "/news/<title>-123" then has at most 100.
        val perLength = rest - base.length
        // title is cut so the whole path stays within 100 characters
        val shortTitle = title.take(perLength)

        return String.format("/%s/%s-%s", category, shortTitle, postId)
    }

    /**
     * Tracks nothing unless recommendedItems is set and detailCache holds this id, both of which
     * getDetail fills.
     */
    fun trackArticleOpen(id: String) {
        val items = recommendedItems.value ?: return
        val index = items.indexOfFirst { it.newsappPostId == id }
        detailCache[id]?.let { detail ->
            val bundle = Bundle().apply {
                remoteConfig?.tracking?.dimensions?.forEach { inputDimension->
                    this.putString(inputDimension.name, inputDimension.value.toString())
                }
                // Adds at most three tags, under the keys tag_1 to tag_3.
                detail.tags?.take(3)?.forEachIndexed { index, tag ->
                    putString("tag_${index + 1}", tag.name)
                }

                detail.published_time?.let { publishedTimeString ->
                    DateUtils.toYearMonth(publishedTimeString)?.let { publishedYearMonth ->
                        putString("publish_year_month", publishedYearMonth)
                    }
                }

                detail.wp_cats?.firstOrNull()?.let { wpCategory ->
                    putString("wp_category", wpCategory.name)
                }
                // The position is 1-based, so an id missing from the list (index -1) is reported
                // as "0".
                putString("lazy_scroll", (index + 1).toString())
                putString("no_of_ad_display", detail.numberOfAds.toString())
                putString("nature", "native")
            }
            TrackingManager.instance.trackScreen(bundle, AppUtils.getContentNature(detail), "article")

            TrackingManager.instance.trackArticleOpen(detail.id.toString(), detail.author?.website.orEmpty(), detail.title.orEmpty(), detail.post_id?.toString().orEmpty(), detail.published_time)

            // The recommended-article event fires only for items after the first, with a 1-based
            // position. For example, index 2 is sent as 3.
            if (index > 0)
                TrackingManager.instance.trackRecommendedArticleOpen(index + 1, detail.id.toString(), detail.title.toString(), AppUtils.getContentNature(detail))
        }
    }

}
