/*
 * Acts as the app's network repository, turning screen-level requests into calls on several API
 * clients taken from NetConfig and AIRecApi, plus Firebase Remote Config and app-open ad loading.
 * Most methods pass one API call to the inherited request, requestList or requestNullable helpers.
 * Others catch exceptions themselves, log them through ErrorLogger and return a fallback such as
 * an empty list, an empty response body, a failed StatusResult or false. The shared preferences
 * store carries the session (accessToken, refreshToken, tokenExpireTime in seconds,
 * mapCampaignAccessToken). Many methods refresh an expired session before reading accessToken back
 * for their own call. Map campaign calls go through mapCampaignHandle, which fetches a fresh map
 * campaign token and retries once.
 */
package com.tormevia.nmg.net

import android.content.Context
import di.AppComponent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tormevia.nmg.model.ClientTrackerEntityType
import com.tormevia.nmg.model.ClientTrackerType
import com.tormevia.nmg.model.ErrorData
import com.tormevia.nmg.model.LoginResult
import com.tormevia.nmg.model.ResponseData
import retrofit2.HttpException
import com.tormevia.nmg.model.MapCampaignAuthTokenRequestDTO
import com.tormevia.nmg.model.MapCampaignAuthTokenResponseDTO
import com.tormevia.nmg.model.MapCampaignResponseDTO
import com.tormevia.nmg.model.MapCampaignResponseStatus
import com.tormevia.nmg.model.MapCampaignVoteSubmitRequestDTO
import com.tormevia.nmg.model.StatusResult
import com.tormevia.nmg.model.airec.AIRecRecommendedItem
import com.tormevia.nmg.model.airec.AIRecRemoteConfigPayload
import com.tormevia.nmg.model.airec.AIRecRemoteConfigVariant
import com.tormevia.nmg.model.airec.AIRecommendedArticleRequestBody
import com.tormevia.nmg.model.airec.AIRecommendedArticlesRespondBody
import com.tormevia.nmg.model.airec.AIRecommendedPageViewEventToRecEngineRequestBody
import com.tormevia.nmg.model.airec.AIRecommendedPageViewEventToRecEngineRequestBodyEvents
import com.tormevia.nmg.model.airec.AIRecommendedPageViewEventToRecEngineResponse
import com.tormevia.nmg.model.mediace.CheckAllowBody
import com.tormevia.nmg.model.mediace.Input
import com.tormevia.nmg.model.mediace.Resource
import com.tormevia.nmg.model.mediace.Subject
import com.tormevia.nmg.model.remoteconfig.Dimension
import com.tormevia.nmg.model.remoteconfig.Tracking
import hk.nmplus.mobileapp.R
import kotlinx.coroutines.tasks.await
import lib.shared.app.util.CacheManager
import tracking.ErrorLogger
import java.net.HttpURLConnection

/**
 * Implements ApiService, whose map campaign members are the override methods below, and hands the
 * ErrorLogger singleton to BaseRepository. The open methods can be replaced by subclasses.
 */
open class RepositoryImp : BaseRepository(ErrorLogger.getInstance()), ApiService {
    /**
     * These clients are read once from NetConfig when the repository is built. Several methods
     * below call NetConfig.reqApi directly instead of using this field.
     */
    private val reqApi = NetConfig.reqApi
    private val mediaceApi = NetConfig.mediaceApi
    private val itrialApi = NetConfig.itrialApi
    /**
     * Built once per repository by the factory call. The token refresh and every map campaign
     * request use this instance.
     */
    private val mapCampaignApi: MapCampaignApi = NetConfig.createMapCampaignApi()
    /**
     * Session store shared with the rest of the app. Methods here write refreshed tokens and
     * expiry into it and read them back, and some reach the same store again through
     * AppComponent.getInstance().preferences.
     */
    private val preferences = AppComponent.getInstance().preferences

    /**
     * Requests a new map campaign token with the fixed client credentials and returns its
     * accessToken, which may be null. Exceptions propagate to mapCampaignHandle and from there to
     * the caller of the override.
     */
    private suspend fun getMapCampaignAccessToken(): String? {
        try {
            val result = mapCampaignApi.getMapCampaignAuthToken(
                MapCampaignAuthTokenRequestDTO("YOUR_MAP_CAMPAIGN_CLIENT_ID", "YOUR_MAP_CAMPAIGN_CLIENT_SECRET")
            )
            return result.accessToken
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Runs func1 and returns its result only when the response code is Success. For any other code
     * it fetches a new token, stores it, and runs func2 once, and func2 reads that stored token.
     * Example: func1 answers with an expired-token code, the new token is saved in preferences,
     * and func2 is sent with it. Whatever code func2 returns is passed back as is, so there is
     * never a second retry.
     */
    private suspend fun <T> mapCampaignHandle(func1: suspend ()-> T, func2: suspend()-> T): T {
        var result = func1()

        // T must be a MapCampaignResponseDTO. Any other result type fails this cast with a
        // ClassCastException before any code is checked.
        return when((result  as MapCampaignResponseDTO<*>).code) {
            MapCampaignResponseStatus.Success.toCode() -> {
                return result
            }
            else -> {
                // Any other response code fetches a new access token and retries with it
                val accessToken = getMapCampaignAccessToken()
                // The token is stored before the null check because func2 reads it from
                // preferences, not from this local. A null token also overwrites the previously
                // stored one.
                preferences.mapCampaignAccessToken = accessToken
                if (accessToken == null) {
                    // When no token could be obtained, callers get a synthetic response carrying
                    // the FailToGetAccessToken code instead of an exception. It is cast unchecked
                    // to T.
                    result = MapCampaignResponseDTO<Any>(
                        code = MapCampaignResponseStatus.FailToGetAccessToken.toCode()
                    ) as T
                    return result
                } else {
                    result = func2()
                    return result
                }
            }
        }
    }

    /**
     * Any failure is printed, logged and turned into an empty list, so callers cannot tell an
     * error from a server that has no columnists.
     */
    open suspend fun getColumnists() = try {
        reqApi.getColumnists()
    } catch (e: Exception) {
        e.printStackTrace()
        ErrorLogger.getInstance().log(e.toString())
        emptyList()
    }

    /**
     * The session is refreshed first so the categories call runs after any token update. There is
     * no catch, so a failure in either call reaches the caller.
     */
    open suspend fun getVideoCategories() : List<VideoCategory>? = run {
        refreshTokenIfNeed()
        reqApi.getVideoCategories()
    }

    /**
     * Reports one "page_view" event for the recommended item, built from its newsappPostId and
     * traceInfo. On any failure it logs and returns a default-constructed response.
     */
    open suspend fun postPageViewEventToRecEngineApi(recommendedItem: AIRecRecommendedItem): AIRecommendedPageViewEventToRecEngineResponse {
        return try {
            val events = arrayListOf(AIRecommendedPageViewEventToRecEngineRequestBodyEvents(recommendedItem.newsappPostId, "page_view", recommendedItem.traceInfo))
            val requestBody = AIRecommendedPageViewEventToRecEngineRequestBody(NetConfig.APP_ID, "", events)

            AIRecApi.api.postRecommendationEvent(requestBody)

        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.getInstance().log(e.toString())
            AIRecommendedPageViewEventToRecEngineResponse()
        }
    }

    /**
     * Only page and keyword vary. The values 0 and 20 are sent unchanged on every search.
     */
    open suspend fun searchArticles(keyword: String, page: Int) = requestList {
        reqApi.getTopicArticleList(
            NetConfig.APP_APIKEY,
            NetConfig.APP_ID,
            page,
            keyword,
            0,
            20
        )
    }

    /**
     * Refreshes an expired session, then either removes or sets the reaction on the post. Any
     * exception becomes StatusResult(false, "", ErrorData("", message)) instead of being thrown.
     */
    open suspend fun sendReaction(
        postId: String,
        reaction: String
    ): StatusResult {
        return try {
            var accessToken = AppComponent.getInstance().preferences.accessToken
            // The refresh is attempted only when a non-empty token is stored. With no token the
            // code goes on and reaches accessToken!! below, which throws and lands in the catch.
            if (accessToken != null && accessToken!!.isNotEmpty()) {
                // Expiry is compared against the current time in whole seconds. Example:
                // tokenExpireTime 1000 and a clock of 1001 s give 1000 < 1001, so a refresh runs.
                // A refresh token is required here, or the !! throws into the catch.
                if (AppComponent.getInstance().preferences.tokenExpireTime < System.currentTimeMillis() / 1000) {
                    val result = NetConfig.reqApi.refreshAuthToken(
                        accessToken!!,
                        NetConfig.APP_ID,
                        AppComponent.getInstance().preferences.refreshToken!!
                    )
                    // The new token is stored with its "Bearer " prefix, ready to send as is. On
                    // the next refresh this prefixed string is what gets passed back to
                    // refreshAuthToken.
                    AppComponent.getInstance().preferences.accessToken = "Bearer " + result.access_token
                    AppComponent.getInstance().preferences.tokenExpireTime = result.expires_in
                }
            }

            // The token is read again because the refresh may have replaced it, and the local
            // still holds the old value.
            accessToken = AppComponent.getInstance().preferences.accessToken

            // An empty reaction means the user cleared it, so the existing reaction is deleted
            // rather than replaced.
            if (reaction.isEmpty()) {
                reqApi.deletePostReaction(postId, accessToken!!, NetConfig.APP_ID)
            } else {
                reqApi.postReaction(postId, reaction, accessToken!!, NetConfig.APP_ID)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.getInstance().log(e.toString())
            StatusResult(
                false,
                "",
                ErrorData("", e.message.toString())
            )
        }
    }

    /**
     * Uses the same expiry check and refresh as sendReaction, then posts the share. Failures come
     * back as a false StatusResult that carries the exception message.
     */
    open suspend fun sharePost(
        sharePost: String
    ): StatusResult {
        return try {
            var accessToken = AppComponent.getInstance().preferences.accessToken
            if (accessToken != null && accessToken!!.isNotEmpty()) {
                if (AppComponent.getInstance().preferences.tokenExpireTime < System.currentTimeMillis() / 1000) {
                    val result = NetConfig.reqApi.refreshAuthToken(
                        accessToken!!,
                        NetConfig.APP_ID,
                        AppComponent.getInstance().preferences.refreshToken!!
                    )
                    AppComponent.getInstance().preferences.accessToken = "Bearer " + result.access_token
                    AppComponent.getInstance().preferences.tokenExpireTime = result.expires_in
                }
            }

            // The token is re-read after the possible refresh so the share request carries the
            // current value.
            accessToken = AppComponent.getInstance().preferences.accessToken

            reqApi.postShare(sharePost, accessToken!!, NetConfig.APP_ID)

        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.getInstance().log(e.toString())
            StatusResult(
                false,
                "",
                ErrorData("", e.message.toString())
            )
        }
    }

    /**
     * Any failure, including a network or parse error, is logged and returns an empty list.
     */
    open suspend fun getMapDistricts() =
        try {
            reqApi.getMapDistricts(NetConfig.APP_ID)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.getInstance().log(e.toString())
            emptyList()
        }

    /**
     * Falls back the same way as getMapDistricts: a logged error and an empty list.
     */
    open suspend fun getMaps() =
        try {
            reqApi.getMaps(NetConfig.APP_ID)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.getInstance().log(e.toString())
            emptyList()
        }

    /**
     * Fetches and activates Remote Config, then parses the JSON stored under the recommendation
     * key into a variant. There are two fallbacks: a parse failure gives an explicitly disabled
     * variant, and a failed fetch gives a default-constructed one.
     */
    open suspend fun getAIRecRemoteConfigVariant(): AIRecRemoteConfigVariant {

        return try {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

            // Suspends until the fetch and activation finish, so getString below reads the
            // activated values.
            firebaseRemoteConfig.fetchAndActivate().await()

            val value = firebaseRemoteConfig.getString("enable_ai_recommendation_engine")

            try {
                GsonBuilder().create().fromJson(value, object: TypeToken<AIRecRemoteConfigVariant>(){}.type)
            } catch (e: Exception) {
                // A parse failure is only printed, not sent to ErrorLogger. The returned variant
                // is disabled, has no engine, and sets every tracking dimension to "nil".
                print(e)
                AIRecRemoteConfigVariant(
                    payload = AIRecRemoteConfigPayload(enabled = false, engine = "", resultCount = null),
                    tracking = Tracking(dimensions = mutableListOf(
                        Dimension(index = "ab_enabled", param = "nil"),
                        Dimension(index = "experiment_name", param = "nil"),
                        Dimension(index = "experiment_variant", param = "nil"))
                    )
                )
            }
        } catch (e: Exception) {
            // This catch covers the fetch and any other failure outside the parse. Those errors
            // are logged and answered with a default variant.
            e.printStackTrace()
            ErrorLogger.getInstance().log(e.toString())
            AIRecRemoteConfigVariant()
        }
    }

    /**
     * Asks the recommendation engine for articles for uid using the variant's engine and result
     * count. Example: a variant whose payload is null sends engine "" and resultCount 25. Any
     * failure gives an empty response body.
     */
    open suspend fun getAIRecommendedArticles(uid: String, variant: AIRecRemoteConfigVariant): AIRecommendedArticlesRespondBody {
        return try {
            val body = AIRecommendedArticleRequestBody(
                appId = NetConfig.APP_ID,
                engine = variant.payload?.engine ?: "",
                uid = uid,
                resultCount = variant.payload?.resultCount ?: 25
            )

            AIRecApi.api.postRecommendations(body)

        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.getInstance().log(e.toString())
            AIRecommendedArticlesRespondBody()
        }
    }

    /**
     * Refreshes an expired session when a token is stored, then loads the carousel banners. The
     * banner call itself takes only APP_ID, access and profileId. Any exception is logged and
     * answered with an empty list.
     */
    open suspend fun getCarouselData(
        access: Int?,
        profileId: String?
    ): List<CarouselItem>? {
        try {
            var accessToken = AppComponent.getInstance().preferences.accessToken
            if (accessToken != null && accessToken!!.isNotEmpty()) {
                if (AppComponent.getInstance().preferences.tokenExpireTime < System.currentTimeMillis() / 1000) {
                    val result = NetConfig.reqApi.refreshAuthToken(
                        accessToken!!,
                        NetConfig.APP_ID,
                        AppComponent.getInstance().preferences.refreshToken!!
                    )
                    AppComponent.getInstance().preferences.accessToken = "Bearer " + result.access_token
                    AppComponent.getInstance().preferences.tokenExpireTime = result.expires_in
                }
            }

            return NetConfig.reqApi.getCarouselBanners(NetConfig.APP_ID, access, profileId)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.getInstance().log(e.toString())
        }

        // This line is reached only after the catch, because the success path returns inside the
        // try.
        return emptyList()
    }

    suspend fun getCategories() = requestList {
        reqApi.getCategories(
            NetConfig.APP_APIKEY, NetConfig.APP_ID
        )
    }

    /**
     * The trailing comma after id is allowed by Kotlin. The lookup passes APP_ID and the id
     * through the request helper.
     */
    suspend fun getTVVideoDetail(
        id: String,
    ) = request {
        reqApi.getVideoDetail(
            NetConfig.APP_ID,
            id
        )
    }

    suspend fun getCategoriesWithBubbles() = requestList {
        reqApi.getCategoriesWithBubbles(NetConfig.versionForBubble)
    }

    /**
     * The user and GA identifiers plus versionForBubble are sent on both branches. Only the slug
     * decides which endpoint is used.
     */
    suspend fun getTVVideosList(
        userId: String,
        gaTrackId: String,
        gaSessionId: String,
        slug: String,
        page: String
    ) = request {
        // A non-empty slug selects the category endpoint. An empty slug lists videos without a
        // category filter.
        if (slug.isNotEmpty()) {
            reqApi.getTVVideoListByCategorySlug(
                NetConfig.APP_ID,
                userId,
                gaTrackId,
                gaSessionId,
                NetConfig.versionForBubble,
                slug,
                page
            )
        } else {
            reqApi.getTVVideoList(
                NetConfig.APP_ID,
                userId,
                gaTrackId,
                gaSessionId,
                NetConfig.versionForBubble,
                page
            )
        }
    }

    suspend fun getCategoryBubbles() = requestNullable {
        reqApi.getCategoryBubbles(
            NetConfig.APP_ID
        )
    }

    suspend fun getUserInfo(
        userId: String,
        newsAppId: String
    ) = request {
        reqApi.getUserInfo(newsAppId, userId)
    }

    suspend fun getVideoById(
        id: String
    ) = request {
        reqApi.getReviewById(
            NetConfig.APP_ID,
            id
        )
    }

    suspend fun getComments(
        postId: String
    ) = requestList {
        // Comments are always requested with the fixed "video" type for the given postId.
        reqApi.getComments(
            NetConfig.APP_ID, "video", postId,
        )
    }

    suspend fun getVideoByPlayList(page: Int, per_page: Int) = requestList {
        reqApi.getVideoList(NetConfig.APP_APIKEY, NetConfig.APP_ID, page, per_page)
    }

    suspend fun getCommonMemberReviews(
        entityType: String,
        entityId: Int,
        limit: Int
    ) = request {
        reqApi.getCommonMemberReviews(
            NetConfig.APP_ID, entityType, entityId, limit
        )
    }

    suspend fun getCommonMemberUserProfile(
        userId: String
    ) = request {
        reqApi.getCommonMemberUserProfile(
            NetConfig.APP_ID, userId
        )
    }

    suspend fun getVideos(
        page: Int,
        tagId: Int
    ) = requestList {
        reqApi.getVideos(
            NetConfig.APP_ID, page, tagId
        )
    }

    suspend fun getDeepLink(
        string: String
    ) = request {
        reqApi.getDeepLink(
            NetConfig.APP_ID, string
        )
    }

    suspend fun inappPopups(
        keys: List<String>
    ) = request {
        reqApi.getInappPopups(
            NetConfig.APP_ID, keys
        )
    }

    suspend fun getDetail(
        postId: String,
        acs_name: String
    ) = request {
        reqApi.getPostDetail(NetConfig.APP_APIKEY, NetConfig.APP_ID, postId, acs_name)
    }

    suspend fun logClientTracker(
        clientTrackerEntityType: ClientTrackerEntityType,
        entityId: String,
        clientTrackerType: ClientTrackerType
    ) = request {
        // The entity and tracker types are sent by their toString text, and the first
        // LoggingEntity field is left null.
        reqApi.logClientTracker(
            NetConfig.APP_APIKEY,
            NetConfig.APP_ID,
            LoggingEntity(
                null,
                clientTrackerEntityType.toString(),
                entityId,
                clientTrackerType.toString()
            )
        )
    }

    suspend fun getDetailAddCate(
        catId: Int,
        postId: String,
        acs_name: String
    ) = request {
        reqApi.getPostDetailWithCat(
            NetConfig.APP_APIKEY,
            NetConfig.APP_ID,
            postId,
            catId,
            acs_name
        )
    }

    suspend fun loginWithEmail(
        email: String,
        pwd: String,
        remoteToken: String
    ) = request {
        // The number sent as cgm comes from NumberUtil.getNumericalString and then toLongOrNull. A
        // result that is not a valid Long, such as more than 19 digits, is sent as 0 instead of
        // failing the login.
        val cgm = NumberUtil.getNumericalString(remoteToken).toLongOrNull() ?: 0L
        reqApi.loginWithEmail(
            NetConfig.APP_APIKEY,
            EmailUser(NetConfig.APP_ID, email, pwd, cgm, System.currentTimeMillis())
        )
    }

    suspend fun getDigitalCover() = request {
        reqApi.getDigitalCover()
    }

    suspend fun loginWithSocial(
        token: String,
        uid: String,
        method: String
    ) = request {
        reqApi.loginWithSocial(
            NetConfig.APP_APIKEY,
            SocialUser(NetConfig.APP_ID, token, uid, method)
        )
    }

    suspend fun getEventDetail(
        postId: String
    ) = request {
        reqApi.getEventDetail(NetConfig.APP_ID, postId)
    }

    /**
     * Sends the caller's token as given, not the one in preferences.
     */
    suspend fun logout(
        token: String,
        uuid: String,
        cenToken: String?
    ) = request {
        reqApi.logout(
            token,
            Logout(NetConfig.APP_ID, uuid, cenToken?.toLongOrNull() ?: 0)
        )
    }

    /**
     * Refreshes whenever the stored expiry has passed, even if no access token is stored, in which
     * case an empty string is sent. An expired session with no refresh token makes the !! throw
     * inside the request block.
     */
    suspend fun getFavorBgInfo() = request {
        val accessToken: String = preferences.accessToken.orEmpty()
        val refreshToken = preferences.refreshToken

        if (preferences.tokenExpireTime < (System.currentTimeMillis() / 1000)) {
            val result: LoginResult = reqApi.refreshAuthToken(accessToken, NetConfig.APP_ID, refreshToken!!)
            preferences.let {
                it.accessToken = "Bearer " + result.access_token
                it.tokenExpireTime = result.expires_in
            }
        }

        // The token is read after the refresh so the call carries the renewed "Bearer" value.
        reqApi.getFavorBgInfo(preferences.accessToken!!, NetConfig.APP_ID)
    }

    suspend fun getFavorOptions() = requestNullable {
        reqApi.getFavorOptions(NetConfig.APP_ID)
    }

    suspend fun modifyPwd(
        token: String,
        uuid: String,
        oldPwd: String,
        newPwd: String,
    ) = request {
        // The client clock in milliseconds goes with the old and new password.
        reqApi.modifyPwd(
            token, ModifyPwd(
                NetConfig.APP_ID, uuid, oldPwd,
                newPwd, System.currentTimeMillis()
            )
        )
    }

    suspend fun getFloatingActionConfigurations(region: String?): Array<FloatingActionConfiguration?>? =
        requestNullable {
            reqApi.getFloatingActionConfigurations(NetConfig.APP_APIKEY, NetConfig.APP_ID, region)
        }

    suspend fun modifyUserEmail(
        token: String,
        uuid: String,
        newEmail: String
    ) = request {
        reqApi.modifyUserEmail(
            token, ModifyEmail(NetConfig.APP_ID, uuid, newEmail)
        )
    }

    suspend fun getHomeHotProductList() = requestList {
        reqApi.getHotProductList(NetConfig.APP_APIKEY, NetConfig.APP_ID, 1, 15)
    }

    /**
     * Uses the stored access token without checking expiry. A missing token throws inside the
     * request block.
     */
    suspend fun postBookMark(
        postId: String, bookMarkArticleName: String,
        cat_id: String, category_name: String
    ) = request {
        reqApi.postBookmark(
            postId,
            preferences.accessToken!!,
            BookMark(postId, cat_id, category_name),
            NetConfig.APP_ID,
            article_name = bookMarkArticleName
        )
    }

    suspend fun getHotArticles() = requestNullable {
        reqApi.getHotArticles(
            HotArticles(NetConfig.VERSION), NetConfig.APP_ID
        )
    }

    suspend fun postComment(
        token: String,
        comment: String,
        postId: String
    ) = request {
        reqApi.postComment(
            token, ReqComment(NetConfig.APP_ID, postId, comment)
        )
    }

    suspend fun getHotKeywords() = requestNullable {
        reqApi.getHotKeywords(NetConfig.APP_APIKEY)
    }

    suspend fun postRequestVerificationCode(
        appId: String,
        fcmToken: String?,
        mobileNumber: String?
    ) = request {
        // Both nullable inputs are required. A null fcmToken or mobileNumber throws at the !!
        // inside the request block.
        reqApi.requestVerificationCode(VerificationDTO(appId, fcmToken!!, mobileNumber!!))
    }

    suspend fun postVerificationCode(
        appId: String,
        token: String,
        authString: String,
        tokenVersion: String,
    ) = request {
        // The verification DTO reuses the token slot for the caller's token and passes the code
        // and token version by name.
        reqApi.verifyVerificationCode(
            VerificationDTO(
                appId,
                token,
                verificationCode = authString,
                tokenVersion = tokenVersion
            )
        )
    }

    suspend fun getITrialPopupFlag(iTrialMember: Boolean) = request {
        reqApi.getITrialConfig()
    }

    suspend fun getInAppLink(
        token: String,
        version: String
    ) = request {
        reqApi.getInAppLink(token, version, NetConfig.APP_ID)
    }

    suspend fun getInitInfo() = request {
        reqApi.getInitInfo()
    }

    suspend fun postWishProduct(
        id: Int,
        data: String
    ) = request {
        reqApi.postWishProduct(
            id,
            data
        )
    }

    suspend fun getItrialHomePageData() = request {
        reqApi.getItrialHomePageData(NetConfig.APP_ID)
    }

    /**
     * iTrial calls use a separate token from itrialerPreferences. "Bearer " is added when the call
     * is made, unlike the main token, which is stored already prefixed.
     */
    suspend fun recordNotificationStatus(
        enabled: Boolean
    ) = request {
        val body = StatusDTO(NetConfig.APP_ID, enabled)
        itrialApi.recordNotificationStatus("Bearer ${AppComponent.getInstance().preferences.itrialerPreferences.accessToken}", body)
    }

    suspend fun getItrialIntroHtml() = request {
        reqApi.getItrialIntroHtml(NetConfig.APP_ID)
    }

    /**
     * Low-level refresh. The caller supplies the token, the app id and the refresh token, and
     * nothing is saved to preferences here.
     */
    suspend fun refreshToken(
        token: String,
        appId: String,
        refreshToken: String
    ) = request {
        reqApi.refreshToken(token, appId, refreshToken)
    }

    /**
     * The splash's refresh: renews the stored session with [refreshToken]. A refused refresh (400)
     * ends the session here (tokens, expiry and user id) and answers with none, so the caller stores none.
     */
    suspend fun refreshToken(refreshToken: String): ResponseData<LoginResult> = try {
        // Sends the stored access token, or an empty string when none is stored, together with the
        // given refresh token.
        ResponseData(refreshToken(preferences.accessToken.orEmpty(), NetConfig.APP_ID, refreshToken))
    } catch (e: HttpException) {
        // Only a 400 ends the session. Other HTTP codes are rethrown, and non-HTTP exceptions pass
        // through uncaught.
        if (e.code() != HttpURLConnection.HTTP_BAD_REQUEST) throw e
        CacheManager.clearSession()
        preferences.isLoggedIn = false
        ResponseData(LoginResult())
    }

    suspend fun getItrialRecordData(
        page: Int
    ) = request {
        reqApi.getItrialRecordData(page, 20, NetConfig.APP_ID)
    }

    /**
     * Refreshes only when both tokens are non-empty and the stored expiry is earlier than now in
     * seconds. It does nothing otherwise, and a failed refresh call propagates to the caller.
     */
    suspend fun refreshTokenIfNeed() {
        with(preferences) {
            val accessToken: String? = this.accessToken
            val refreshToken: String? = this.refreshToken
            val tokenExpireTime: Int = this.tokenExpireTime


            if ( !accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty() && tokenExpireTime < (System.currentTimeMillis() / 1000)) {
                val result: LoginResult = reqApi.refreshAuthToken(accessToken, NetConfig.APP_ID, refreshToken)
                // Saved with the "Bearer " prefix so later calls that read accessToken can send it
                // unchanged.
                this.accessToken = "Bearer ${result.access_token}"
                this.tokenExpireTime = result.expires_in
            }

        }
    }

    suspend fun getItrialUserProfile() = request {
        itrialApi.getItrialUserProfile("Bearer ${AppComponent.getInstance().preferences.itrialerPreferences.accessToken}")
    }

    /**
     * Links the device's Firebase token to newUserId. The token is first combined with
     * ITRIAL_PUSH_TOKEN_VERSION through combineTokenWithVersion.
     */
    suspend fun relatedPushToken(
        firebaseToken: String,
        newUserId: String
    ) = request {

        val body = FirebaseNewUser(combineTokenWithVersion(firebaseToken, NetConfig.ITRIAL_PUSH_TOKEN_VERSION), newUserId)
        itrialApi.relatedPushToken("Bearer ${AppComponent.getInstance().preferences.itrialerPreferences.accessToken}", body)
    }

    suspend fun getItrialerUserList(
        page: Int,
        pageSize: Int
    ) = request {
        itrialApi.getItrialerUserList(page, pageSize, "Bearer ${AppComponent.getInstance().preferences.itrialerPreferences.accessToken}")
    }

    /**
     * The first attempt uses the caller's authToken. The retry reads the token that
     * mapCampaignHandle just stored, and its !! is reached only after that token was checked to be
     * non-null.
     */
    override suspend fun getMapCampaignListItems(locale: String, campaignId: Int, authToken: String, district: Int?, userId: String, voted: Boolean?, keyword: String) =
        mapCampaignHandle(
            func1 = { mapCampaignApi.getMapCampaignListItems(authToken, campaignId, locale, district, userId, voted, keyword) },
            func2 = { mapCampaignApi.getMapCampaignListItems(AppComponent.getInstance().preferences.mapCampaignAccessToken!!, campaignId, locale, district, userId, voted, keyword) }
        )

    suspend fun getKolUserReviews(
        entityType: String,
        active: Boolean,
        limit: Int,
        page: Int
    ) = request {
        reqApi.getKolUserReviews(
            NetConfig.APP_ID, entityType, active, limit, page
        )
    }

    /**
     * Same retry pattern: caller token first, then the stored token on any non-Success code.
     */
    override suspend fun getMapCampaignItems(locale: String, authToken: String, district: Int?, displayTag: String, voted: Boolean?, keyword: String) =
        mapCampaignHandle(
            func1  = { mapCampaignApi.getMapCampaignItems(authToken, locale, district, displayTag, voted, keyword) },
            func2 = { mapCampaignApi.getMapCampaignItems(AppComponent.getInstance().preferences.mapCampaignAccessToken!!, locale, district, displayTag, voted, keyword) }
        )

    suspend fun getLatestReviews() = requestList {
        reqApi.getLatestReviews(NetConfig.APP_ID)
    }

    /**
     * A direct pass-through with no retry. mapCampaignHandle itself does not use it and calls the
     * API client instead.
     */
    override suspend fun getMapCampaignAuthToken(mapCampaignAuthTokenRequestDTO: MapCampaignAuthTokenRequestDTO): MapCampaignAuthTokenResponseDTO {
        return mapCampaignApi.getMapCampaignAuthToken(mapCampaignAuthTokenRequestDTO)
    }

    suspend fun getMagazineDetail(postId: Int) = request {
        reqApi.getMagazineDetail(NetConfig.APP_ID, postId)
    }

    /**
     * remoteToken.toLong() throws NumberFormatException for non-numeric text, inside the request
     * block. loginWithEmail, by contrast, falls back to 0.
     */
    suspend fun signup(
        email: String,
        pwd: String,
        remoteToken: String,
        newsletter: Boolean
    ) = request {
        reqApi.signup(
            NetConfig.APP_APIKEY,
            UserRegistration(
                NetConfig.APP_ID,
                email,
                pwd,
                remoteToken.toLong(),
                newsletter,
                System.currentTimeMillis()
            )
        )
    }

    /**
     * Wrapped in mapCampaignHandle, so a non-Success code triggers one retry with a freshly
     * fetched token.
     */
    override suspend fun getMapCampaignListItemDetails(locale: String, campaignId: Int, authToken: String, voted: Boolean?, keyword: String) =
        mapCampaignHandle(
            func1= { mapCampaignApi.getMapCampaignListItemDetails(authToken, campaignId, locale, voted, keyword) },
            func2= { mapCampaignApi.getMapCampaignListItemDetails(AppComponent.getInstance().preferences.mapCampaignAccessToken!!, campaignId, locale, voted, keyword) },
        )

    suspend fun getMagazineList() = requestNullable {
        reqApi.getMagazineList(NetConfig.APP_ID)
    }

    suspend fun updatePushEnabled(
        userId: String,
        enabled: Boolean
    ) = request {
        reqApi.updatePushEnabled(
            NetConfig.APP_ID, userId, enabled
        )
    }

    /**
     * A vote is resubmitted once with the new stored token if the first submission returns a
     * non-Success code.
     */
    override suspend fun submitVote(locale: String, campaignId: Int, authToken: String, mapCampaignVoteSubmitRequestDTO: MapCampaignVoteSubmitRequestDTO) =
        mapCampaignHandle(
            func1 = { mapCampaignApi.submitVote(authToken, campaignId, locale, mapCampaignVoteSubmitRequestDTO)},
            func2 = { mapCampaignApi.submitVote(AppComponent.getInstance().preferences.mapCampaignAccessToken!!, campaignId, locale, mapCampaignVoteSubmitRequestDTO)},
        )

    suspend fun uploadAvator(
        userId: String,
        avatorId: String
    ) = request {
        reqApi.uploadAvator(NetConfig.APP_ID, userId, avatorId)
    }

    /**
     * Retries once with the stored map campaign token like the other overrides.
     */
    override suspend fun getVotingArticlePlacement(campaignId: String, authToken: String, locale: String, placementId: Int?, district: Int?, userId: String) =
        mapCampaignHandle(
            func1 = { mapCampaignApi.getVotingArticlePlacement(authToken, campaignId, locale, placementId, district, userId)},
            func2 = { mapCampaignApi.getVotingArticlePlacement(AppComponent.getInstance().preferences.mapCampaignAccessToken!!, campaignId, locale, placementId, district, userId)},
        )

    suspend fun uploadProfile(
        userId: String,
        profileId: String
    ) = request {
        reqApi.uploadProfile(NetConfig.APP_ID, userId, profileId)
    }

    /**
     * Same single-retry wrapper as the other map campaign overrides.
     */
    override suspend fun getMapCampaign(locale: String, authToken: String) =
        mapCampaignHandle(
            func1= { mapCampaignApi.getMapCampaign(authToken, locale)},
            func2= { mapCampaignApi.getMapCampaign(AppComponent.getInstance().preferences.mapCampaignAccessToken!!, locale)},
        )

    suspend fun warrantItrialMember() = request {
        itrialApi.warrantItrialMember("Bearer ${AppComponent.getInstance().preferences.itrialerPreferences.accessToken}")
    }

    /**
     * Same single-retry wrapper, keyed by slug.
     */
    override suspend fun getMapCampaignList(slug: String, authToken: String, placementId: Int?, userId: String) =
        mapCampaignHandle(
            func1 = { mapCampaignApi.getMapCampaignList(authToken, slug, placementId, userId)},
            func2 = { mapCampaignApi.getMapCampaignList(AppComponent.getInstance().preferences.mapCampaignAccessToken!!, slug, placementId, userId)},
        )

    suspend fun getNews(
        page: Int,
        per_page: Int,
        acs_name: String,
        mode: Int,
        cat_id: Int,
        is_ai_recommended: Int,
        recommendation_engine: String?,
        recommendation_trace_info: String?
    ) = requestList {
        // All paging, category and recommendation arguments are passed through unchanged. The two
        // recommendation strings may be null.
        reqApi.getNews(
            NetConfig.APP_APIKEY,
            NetConfig.APP_ID,
            page,
            per_page,
            acs_name,
            mode,
            cat_id,
            is_ai_recommended,
            recommendation_engine,
            recommendation_trace_info
        )
    }

    /**
     * Same single-retry wrapper. All voter, control and response identifiers are sent unchanged on
     * both attempts.
     */
    override suspend fun checkVotingStatus(campaignId: String, authToken: String, voterId: String, userId: String, locale: String, controlId: String, responseId: String) =
        mapCampaignHandle(
            func1 = { mapCampaignApi.checkVotingStatus(authToken, campaignId, voterId, userId, locale, controlId, responseId)},
            func2 = { mapCampaignApi.checkVotingStatus(AppComponent.getInstance().preferences.mapCampaignAccessToken!!, campaignId, voterId, userId, locale, controlId, responseId)},
        )

    suspend fun getNextArticle(
        page: Int,
        userId: String,
        cat_id: String
    ) = request {
        reqApi.getNextArticle(NetConfig.APP_APIKEY, NetConfig.APP_ID, userId, cat_id, page)
    }

    /**
     * There are two overloads. This one sends a count, while the one-argument form uses a separate
     * endpoint that takes only the post id.
     */
    suspend fun getNextPostIds(
        postId: String,
        count: Int
    ) = requestNullable {
        reqApi.getNextPostIds(NetConfig.APP_APIKEY, NetConfig.APP_ID, count, postId)
    }

    suspend fun getNextPostIds(
        postId: String
    ) = requestNullable {
        reqApi.getNextPostIdsOnly(NetConfig.APP_APIKEY, NetConfig.APP_ID, postId)
    }

    suspend fun getOnboardingPopupConfigurations(region: String? = null): Array<OnboardingPopupConfiguration>? =
        requestNullable {
            reqApi.getOnboardingPopupConfigurations(NetConfig.APP_APIKEY, NetConfig.APP_ID, region)
        }

    suspend fun addUserOptions(
        userId: String,
        options: String
    ) = request {
        reqApi.addUserOptions(
            NetConfig.APP_ID,
            userId,
            options
        )
    }

    suspend fun getPlayList() = request {
        reqApi.getPlayList(NetConfig.APP_APIKEY, NetConfig.APP_ID)
    }

    /**
     * Not a suspend call. It starts an app-open ad load with a 6000 ms HTTP timeout in portrait
     * orientation, and the outcome arrives only through callback.
     */
    fun loadAppOpenAd(context: Context, callback: AppOpenAd.AppOpenAdLoadCallback) {

        // Request an ad
        val request = AdRequest.Builder().setHttpTimeoutMillis(6000).build()
        val adUnitId = context.getString(R.string.ad_unit_id_app_open)

        AppOpenAd.load(
            context,
            adUnitId,
            request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            callback
        )
    }

    suspend fun getPostsByWPCategory(
        catId: Int,
        acs_name: String,
        page: Int,
        per_page: String
    ) = requestList {
        reqApi.getPostsByCat(
            NetConfig.APP_APIKEY,
            NetConfig.APP_ID,
            catId,
            acs_name,
            page,
            per_page
        )
    }

    /**
     * Wraps the address in CheckEmailDTO and sends it with the API key and APP_ID.
     */
    suspend fun checkEmail(email: String) = request {
        reqApi.checkEmail(NetConfig.APP_APIKEY, NetConfig.APP_ID, CheckEmailDTO(email))
    }

    suspend fun getProductDetail(productId: String) = requestList {
        reqApi.getProductDetail(productId, NetConfig.APP_ID)
    }

    /**
     * Returns false when no token is stored. Otherwise it refreshes an expired session and asks
     * whether the user may VIEW the listed wp_article resources. Any exception is logged and also
     * gives false.
     */
    suspend fun checkMediaceAllow(allowBodyValue: List<String>): Boolean {
        try {
            var accessToken = AppComponent.getInstance().preferences.accessToken
            if (accessToken != null && accessToken!!.isNotEmpty()) {
                if (AppComponent.getInstance().preferences.tokenExpireTime < System.currentTimeMillis() / 1000) {
                    val result = NetConfig.reqApi.refreshAuthToken(
                        accessToken!!,
                        NetConfig.APP_ID,
                        AppComponent.getInstance().preferences.refreshToken!!
                    )
                    AppComponent.getInstance().preferences.accessToken = "Bearer " + result.access_token
                    AppComponent.getInstance().preferences.tokenExpireTime = result.expires_in
                }
            } else {
                return false
            }

            // The subject combines the stored userId and subjectId with fixed "ED" and "NMGONE"
            // values. The resource lists the article ids passed in.
            val allowBody = CheckAllowBody(
                Input(
                    "VIEW",
                    Resource("ED", allowBodyValue, "wp_article"),
                    Subject(
                        "ED",
                        AppComponent.getInstance().preferences.userId,
                        "NMGONE",
                        AppComponent.getInstance().preferences.subjectId
                    )
                )
            )

            // The token is re-read after the possible refresh so the allow check carries the
            // current token.
            accessToken = AppComponent.getInstance().preferences.accessToken

            return mediaceApi.postSubscriptionAllow(allowBody, accessToken!!).result

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ErrorLogger.getInstance().log(e.toString())
        }

        return false
    }

    suspend fun getProductOtherComments(
        productId: Int?,
        page: Int
    ) = request {
        // Fixed page size of 9 per request.
        reqApi.getProductOtherComments(
            NetConfig.APP_ID,
            productId,
            page,
            9
        )
    }

    /**
     * Works like checkMediaceAllow but checks the "e_mag" resource with no id list. It returns
     * false with no token or on any failure.
     */
    suspend fun checkMediaceEMagazine(): Boolean {
        try {
            var accessToken = AppComponent.getInstance().preferences.accessToken
            if (accessToken != null && accessToken!!.isNotEmpty()) {
                if (AppComponent.getInstance().preferences.tokenExpireTime < System.currentTimeMillis() / 1000) {
                    val result = NetConfig.reqApi.refreshAuthToken(
                        accessToken!!,
                        NetConfig.APP_ID,
                        AppComponent.getInstance().preferences.refreshToken!!
                    )
                    AppComponent.getInstance().preferences.accessToken = "Bearer " + result.access_token
                    AppComponent.getInstance().preferences.tokenExpireTime = result.expires_in
                }
            } else {
                return false
            }

            val allowBody = CheckAllowBody(
                Input(
                    "VIEW",
                    Resource("ED", null, "e_mag"),
                    Subject(
                        "ED",
                        AppComponent.getInstance().preferences.userId,
                        "NMGONE",
                        AppComponent.getInstance().preferences.subjectId
                    )
                )
            )

            accessToken = AppComponent.getInstance().preferences.accessToken

            return mediaceApi.postSubscriptionAllow(allowBody, accessToken!!).result

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ErrorLogger.getInstance().log(e.toString())
        }

        return false
    }

    suspend fun getProductReviews(
        productId: Int?,
        page: Int
    ) = request {
        // Fixed page size of 3 per request.
        reqApi.getProductReviews(
            NetConfig.APP_ID,
            productId,
            page,
            3
        )
    }

    /**
     * Uses the stored token without an expiry check. A missing token throws inside the request
     * block.
     */
    suspend fun delBookMark(
        postId: String,
        bookMarkArticleName: String,
        cat_id: String,
        category_name: String
    ) = request {
        reqApi.deleteBookmarkWithToken(
            postId,
            preferences.accessToken!!,
            cat_id,
            category_name,
            article_name = bookMarkArticleName,
            NetConfig.APP_ID
        )
    }

    suspend fun getProductsByCategory(
        id: String,
        page: Int,
        per_page: Int
    ) = request {
        reqApi.getProductsByCategory(
            NetConfig.APP_APIKEY,
            NetConfig.APP_ID,
            id,
            page,
            per_page
        )
    }

    /**
     * Refreshes an expired session, then marks the user inactive; the call sends only APP_ID.
     * Failures come back as a false StatusResult instead of an exception.
     */
    suspend fun deleteUser(): StatusResult {
        return try {
            val accessToken = AppComponent.getInstance().preferences.accessToken
            if (accessToken != null && accessToken.isNotEmpty()) {
                if (AppComponent.getInstance().preferences.tokenExpireTime < System.currentTimeMillis() / 1000) {
                    val result = NetConfig.reqApi.refreshAuthToken(
                        AppComponent.getInstance().preferences.accessToken!!,
                        NetConfig.APP_ID,
                        AppComponent.getInstance().preferences.refreshToken!!
                    )
                    AppComponent.getInstance().preferences.accessToken = "Bearer " + result.access_token
                    AppComponent.getInstance().preferences.tokenExpireTime = result.expires_in
                }
            }

            NetConfig.reqApi.postInactiveUser(NetConfig.APP_ID)

        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.getInstance().log(e.toString())
            StatusResult(
                false,
                "",
                ErrorData("", e.message.toString())
            )
        }
    }

    suspend fun getProductsByTag(
        id: String,
        page: Int,
        per_page: Int
    ) = request {
        reqApi.getProductsByTag(
            NetConfig.APP_APIKEY,
            NetConfig.APP_ID,
            id,
            page,
            per_page
        )
    }

    suspend fun forgetPwd(userId: String) = request {
        reqApi.forgetPwd(userId, NetConfig.APP_ID)
    }

    /**
     * Refreshes whenever the stored expiry has passed, needing a stored refresh token, then reads
     * one page of 10 entries with the current token.
     */
    suspend fun getPurchaseHistory(
        page: Int
    ) = requestList {
        val accessToken: String = preferences.accessToken.orEmpty()
        val refreshToken = preferences.refreshToken

        if (preferences.tokenExpireTime < (System.currentTimeMillis() / 1000)) {
            val result: LoginResult = reqApi.refreshAuthToken(accessToken, NetConfig.APP_ID, refreshToken!!)
            preferences.let {
                it.accessToken = "Bearer " + result.access_token
                it.tokenExpireTime = result.expires_in
            }
        }

        reqApi.getPurchaseHistory(
            preferences.accessToken!!,
            NetConfig.APP_ID,
            page,
            10
        )
    }

    suspend fun generateUserId(
        userId: String
    ) = request {
        reqApi.generateUserId(userId, NetConfig.APP_ID)
    }

    suspend fun getRelatedReviews(
        productId: Int
    ) = requestList {
        reqApi.getRelatedReviews(
            NetConfig.APP_ID, productId
        )
    }

    suspend fun getReviewDetail(reviewName: String) = requestList {
        reqApi.getReviewDetail(
            NetConfig.APP_ID,
            reviewName
        )
    }

    suspend fun getReviewsByTag(
        id: String,
        page: Int,
        per_page: Int
    ) = request {
        reqApi.getReviewsByTag( NetConfig.APP_APIKEY, NetConfig.APP_ID, id, page, per_page)
    }

    suspend fun getAdData(pos: String) = request {
        reqApi.getAdData(
            NetConfig.APP_ID,
            pos
        )
    }

    suspend fun getRewardDetail(postName: String) = requestList {
        reqApi.getRewardDetail(NetConfig.APP_ID, postName)
    }

    /**
     * Uses the same expiry check and refresh as getPurchaseHistory before listing the bookmarks.
     */
    suspend fun getBookMarkList(
        wpId: String
    ) = requestList {

        val accessToken: String = preferences.accessToken.orEmpty()
        val refreshToken = preferences.refreshToken

        if (preferences.tokenExpireTime < (System.currentTimeMillis() / 1000)) {
            val result: LoginResult = reqApi.refreshAuthToken(
                accessToken,
                NetConfig.APP_ID,
                refreshToken!!
            )
            preferences.let {
                it.accessToken = "Bearer " + result.access_token
                it.tokenExpireTime = result.expires_in
            }
        }

        // The request always sends 0 and Int.MAX_VALUE as its last two arguments, whatever the
        // caller asks for.
        reqApi.getBookmarkListWithToken(wpId, preferences.accessToken!!, 0, Int.MAX_VALUE)
    }

    suspend fun getSubscriptionProducts() = requestNullable {
        reqApi.getSubscriptionProducts(NetConfig.APP_ID)
    }

    /**
     * Always sends 1 and 10 with the keyword, so only that text changes between calls.
     */
    suspend fun getSuggestions(
        keyword: String
    ) = requestNullable {
        reqApi.getSuggestions(NetConfig.APP_APIKEY, NetConfig.APP_ID, 1, 10, keyword)
    }

}
