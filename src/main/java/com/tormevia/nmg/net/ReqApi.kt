/*
 * Declares the main backend's Retrofit endpoints plus the itrial and subscription-entitlement
 * services, all built on NetConfig's shared Retrofit. Callers identify themselves in three ways:
 * the API key header, the device token as query, form field or header, and an Authorization token
 * that a call either passes itself or receives from the interceptor. Answers with app models come
 * back typed, and ResponseData-wrapped lists are the ones BaseRepository.requestList can turn into
 * an empty error result.
 */
package com.tormevia.nmg.net

import com.google.gson.JsonObject
import com.tormevia.nmg.model.Bubble
import com.tormevia.nmg.model.CategoriesWithBubblesData
import com.tormevia.nmg.model.CategoryData
import com.tormevia.nmg.model.FavorBgInfo
import com.tormevia.nmg.model.HotArticle
import com.tormevia.nmg.model.HotKeyword
import com.tormevia.nmg.model.InitInfo
import com.tormevia.nmg.model.LoginResult
import com.tormevia.nmg.model.MixtureData
import com.tormevia.nmg.model.NewsData
import com.tormevia.nmg.model.NewsDetail
import com.tormevia.nmg.model.PlayListWrapper
import com.tormevia.nmg.model.ResponseData
import com.tormevia.nmg.model.StatusResult
import com.tormevia.nmg.model.UserIdInfo
import com.tormevia.nmg.model.UserInfo
import com.tormevia.nmg.model.VideoData
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Header that carries the app's API key.
 */
private const val KEY = "X-API-KEY"
/**
 * Header name for a user token; a call that takes it explicitly stops the interceptor from adding
 * the stored one.
 */
private const val AUTH = "Authorization"
/**
 * Name under which the device token goes, both as a query parameter and as a form field.
 */
private const val DEVICE = "device_token"
/**
 * Header form of the device token, for the calls that send it that way.
 */
private const val DEVICE_HEADER = "X-DEVICE-TOKEN"

/**
 * The app's main backend (NetConfig.reqApi). Verbs and paths follow ApiService2 where it names the
 * call; answers nothing reads stay JSON objects. The device token sent is NetConfig.APP_ID; Retrofit
 * takes no @Path after a @Query, so where RepositoryImp passes it (or another value) ahead of a path
 * value it goes as a header.
 */
interface ReqApi {
    /**
     * Takes neither device token nor API key, so only the interceptor's stored token, if any, goes
     * with it.
     */
    @GET("init") suspend fun getInitInfo(): InitInfo

    /**
     * The list comes wrapped with the backend's error object, so a requestList caller gets an
     * empty list and an error on failure.
     */
    @GET("categories")
    suspend fun getCategories(@Header(KEY) apiKey: String, @Query(DEVICE) appId: String): ResponseData<List<CategoryData>>

    @GET("categories_with_bubbles")
    suspend fun getCategoriesWithBubbles(@Query("version") version: String): ResponseData<List<CategoriesWithBubblesData>>

    /**
     * Returns a bare list, so requestList rethrows on failure instead of substituting an empty
     * result.
     */
    @GET("nav/bubbles") suspend fun getCategoryBubbles(@Query(DEVICE) appId: String): List<Bubble>

    /**
     * Serves the paged feed. engine and traceInfo are nullable and Retrofit drops them from the
     * URL when null, so a request without recommendation data carries only the paging and filter
     * parameters.
     */
    @GET("posts")
    suspend fun getNews(
        @Header(KEY) apiKey: String, @Query(DEVICE) appId: String, @Query("page") page: Int,
        @Query("per_page") perPage: Int, @Query("widgets") acsName: String, @Query("mode") mode: Int,
        @Query("filter_id") catId: Int, @Query("is_ai_recommended") isAiRecommended: Int,
        @Query("recommendation_engine") engine: String?, @Query("recommendation_trace_info") traceInfo: String?
    ): ResponseData<List<NewsData>>

    /**
     * per_page is declared as a String here, unlike getNews's Int, so callers pass it already
     * formatted.
     */
    @GET("wpcat/posts")
    suspend fun getPostsByCat(
        @Header(KEY) apiKey: String, @Query(DEVICE) appId: String, @Query("id") catId: Int,
        @Query("widgets") acsName: String, @Query("page") page: Int, @Query("per_page") perPage: String
    ): ResponseData<List<NewsData>>

    /**
     * encoded = true makes Retrofit insert postId without percent-encoding, so a value containing
     * slashes spans several path segments; getPostDetailWithCat encodes its id.
     */
    @GET("posts/{detail_id}")
    suspend fun getPostDetail(
        @Header(KEY) apiKey: String, @Header(DEVICE_HEADER) appId: String,
        @Path(value = "detail_id", encoded = true) postId: String, @Query("widgets") acsName: String
    ): NewsDetail

    @GET("posts/{detail_id}")
    suspend fun getPostDetailWithCat(
        @Header(KEY) apiKey: String, @Header(DEVICE_HEADER) appId: String, @Path("detail_id") postId: String,
        @Query("referer_cat") catId: Int, @Query("widgets") acsName: String
    ): NewsDetail

    /**
     * filter_id is a String here, though getNews takes it as an Int.
     */
    @GET("posts/{detail_id}/next")
    suspend fun getNextArticle(
        @Header(KEY) apiKey: String, @Header(DEVICE_HEADER) appId: String, @Path("detail_id") postId: String,
        @Query("filter_id") catId: String, @Query("page") page: Int
    ): NewsDetail

    /**
     * The X-COUNT header sets how many neighbouring ids come back; getNextPostIdsOnly calls the
     * same path without it.
     */
    @GET("posts/{detail_id}/near_posts")
    suspend fun getNextPostIds(
        @Header(KEY) apiKey: String, @Header(DEVICE_HEADER) appId: String, @Header("X-COUNT") count: Int,
        @Path("detail_id") postId: String
    ): List<Int>

    @GET("posts/{detail_id}/near_posts")
    suspend fun getNextPostIdsOnly(@Header(KEY) apiKey: String, @Header(DEVICE_HEADER) appId: String, @Path("detail_id") postId: String): List<Int>

    /**
     * Search results page by offset and limit, and only_paid is an Int flag sent as given.
     */
    @GET("posts/search")
    suspend fun getTopicArticleList(
        @Header(KEY) apiKey: String, @Query(DEVICE) appId: String, @Query("offset") offset: Int,
        @Query("keyword") keyword: String, @Query("only_paid") onlyPaid: Int, @Query("limit") limit: Int
    ): ResponseData<List<MixtureData>>

    @GET("keywords/popularity") suspend fun getHotKeywords(@Header(KEY) apiKey: String): List<HotKeyword>

    @GET("posts/popularity")
    suspend fun getHotArticles(@QueryMap version: HotArticles, @Query(DEVICE) appId: String): List<HotArticle>

    /**
     * Suggestions page by page number and limit, unlike the offset paging of search.
     */
    @GET("keywords/suggestions")
    suspend fun getSuggestions(
        @Header(KEY) apiKey: String, @Query(DEVICE) appId: String, @Query("page") page: Int,
        @Query("limit") limit: Int, @Query("keyword") keyword: String
    ): List<HotKeyword>

    /**
     * Email login, social login and signup all send the API key header and all answer LoginResult.
     */
    @POST("auth/login") suspend fun loginWithEmail(@Header(KEY) apiKey: String, @Body user: EmailUser): LoginResult

    @POST("auth/social_login") suspend fun loginWithSocial(@Header(KEY) apiKey: String, @Body user: SocialUser): LoginResult

    @POST("auth/signup") suspend fun signup(@Header(KEY) apiKey: String, @Body user: UserRegistration): LoginResult

    /**
     * Posts a VerificationDTO to the same auth/login path as loginWithEmail, without the API key
     * header.
     */
    @POST("auth/login") suspend fun verifyVerificationCode(@Body body: VerificationDTO): LoginResult

    /**
     * Asks for a code to be sent; the answer carries only a status.
     */
    @POST("auth/verify_code/mobile") suspend fun requestVerificationCode(@Body body: VerificationDTO): StatusResult

    /**
     * Form-encoded: device_token and refresh_token go in the body, and the explicit Authorization
     * header keeps the interceptor from adding the stored token.
     */
    @FormUrlEncoded
    @POST("auth/refresh")
    suspend fun refreshAuthToken(@Header(AUTH) token: String, @Field(DEVICE) appId: String, @Field("refresh_token") refreshToken: String): LoginResult

    /**
     * Sends the same request as refreshAuthToken under another name.
     */
    @FormUrlEncoded
    @POST("auth/refresh")
    suspend fun refreshToken(@Header(AUTH) token: String, @Field(DEVICE) appId: String, @Field("refresh_token") refreshToken: String): LoginResult

    @HTTP(method = "DELETE", path = "auth/logout", hasBody = true)
    suspend fun logout(@Header(AUTH) token: String, @Body body: Logout): StatusResult

    /**
     * A GET with the email in the query; no token parameter, so the interceptor adds any stored
     * one.
     */
    @GET("auth/forget_password") suspend fun forgetPwd(@Query("email") email: String, @Query(DEVICE) appId: String): StatusResult

    /**
     * The new password travels in the ModifyPwd JSON body under the explicit user token.
     */
    @PUT("users/password") suspend fun modifyPwd(@Header(AUTH) token: String, @Body body: ModifyPwd): StatusResult

    @POST("users/email") suspend fun modifyUserEmail(@Header(AUTH) token: String, @Body body: ModifyEmail): StatusResult

    @GET("users/checkemail")
    suspend fun checkEmail(@Header(KEY) apiKey: String, @Query(DEVICE) appId: String, @QueryMap email: CheckEmailDTO): JsonObject

    /**
     * Maps a uuid to a user id; no user token is passed.
     */
    @GET("users/device") suspend fun generateUserId(@Query("uuid") uuid: String, @Query(DEVICE) appId: String): UserIdInfo

    /**
     * Reads one user's profile; the token comes only from the interceptor.
     */
    @GET("users/{user_id}/profile") suspend fun getUserInfo(@Header(DEVICE_HEADER) appId: String, @Path("user_id") userId: String): UserInfo

    /**
     * Form-encoded PATCH: nickname and device_token go in the body while user_id fills the path.
     */
    @FormUrlEncoded
    @PATCH("users/{user_id}/profile")
    suspend fun uploadProfile(@Field(DEVICE) appId: String, @Path("user_id") userId: String, @Field("nickname") nickname: String): StatusResult

    /**
     * avatar is sent as one form string, not as a multipart upload.
     */
    @FormUrlEncoded
    @PATCH("users/{user_id}/avatar")
    suspend fun uploadAvator(@Field(DEVICE) appId: String, @Path("user_id") userId: String, @Field("avatar") avatar: String): StatusResult

    /**
     * Retrofit writes the Boolean push_enabled field as true or false.
     */
    @FormUrlEncoded
    @PUT("users/{user_id}/settings")
    suspend fun updatePushEnabled(@Field(DEVICE) appId: String, @Path("user_id") userId: String, @Field("push_enabled") enabled: Boolean): StatusResult

    /**
     * favor_ids is a single string, so a caller with several ids joins them before passing.
     */
    @FormUrlEncoded
    @POST("users/{user_id}/favors")
    suspend fun addUserOptions(@Field(DEVICE) appId: String, @Path("user_id") userId: String, @Field("favor_ids") options: String): StatusResult

    /**
     * The form body holds only device_token.
     */
    @FormUrlEncoded
    @POST("users/inactive") suspend fun postInactiveUser(@Field(DEVICE) appId: String): StatusResult

    @GET("favors") suspend fun getFavorOptions(@Query(DEVICE) appId: String): List<CategoryData>

    /**
     * Takes the user token explicitly, so the interceptor's stored token is not applied.
     */
    @GET("favors/background") suspend fun getFavorBgInfo(@Header(AUTH) token: String, @Query(DEVICE) appId: String): FavorBgInfo

    @GET("playlist") suspend fun getPlayList(@Header(KEY) apiKey: String, @Query(DEVICE) appId: String): PlayListWrapper

    /**
     * Paged by offset and limit and wrapped with the error object, so requestList can turn a
     * failure into an empty result.
     */
    @GET("playlist/videos")
    suspend fun getVideoList(@Header(KEY) apiKey: String, @Query(DEVICE) appId: String, @Query("offset") offset: Int, @Query("limit") limit: Int): ResponseData<List<VideoData>>

    @GET("playlist/videos/{videoId}") suspend fun getReviewById(@Header(DEVICE_HEADER) appId: String, @Path("videoId") id: String): VideoData

    /**
     * Three calls share the videos path and differ only in query parameters: by tag id, by user
     * and tracking session, or also by category slug sent as tag.
     */
    @GET("videos")
    suspend fun getVideos(@Query(DEVICE) appId: String, @Query("offset") offset: Int, @Query("video_cat_tag_id") tagId: Int): ResponseData<List<VideoData>>

    /**
     * offset is a String here, unlike getVideos's Int.
     */
    @GET("videos")
    suspend fun getTVVideoList(
        @Query(DEVICE) appId: String, @Query("user_id") userId: String, @Query("ga_track_id") gaTrackId: String,
        @Query("ga_session_id") gaSessionId: String, @Query("version") version: String, @Query("offset") offset: String
    ): ResponseData<List<VideoData>>

    @GET("videos")
    suspend fun getTVVideoListByCategorySlug(
        @Query(DEVICE) appId: String, @Query("user_id") userId: String, @Query("ga_track_id") gaTrackId: String,
        @Query("ga_session_id") gaSessionId: String, @Query("version") version: String, @Query("tag") slug: String,
        @Query("offset") offset: String
    ): ResponseData<List<VideoData>>

    /**
     * Takes no device token or API key.
     */
    @GET("videos/categories") suspend fun getVideoCategories(): List<VideoCategory>

    /**
     * Uses the singular video path, apart from the videos list path.
     */
    @GET("video/{video_id}") suspend fun getVideoDetail(@Header(DEVICE_HEADER) appId: String, @Path("video_id") id: String): JsonObject

    /**
     * The item type travels in the X-ITEM-TYPE header beside the id in the path.
     */
    @GET("posts/{detail_id}/comments")
    suspend fun getComments(@Header(DEVICE_HEADER) appId: String, @Header("X-ITEM-TYPE") itemType: String, @Path("detail_id") postId: String): ResponseData<List<JsonObject>>

    /**
     * The post id travels inside ReqComment rather than in the path.
     */
    @POST("posts/comments") suspend fun postComment(@Header(AUTH) token: String, @Body body: ReqComment): StatusResult

    /**
     * reaction is a query value, not a body; deletePostReaction uses the same path and names no
     * reaction.
     */
    @POST("posts/{id}/reactions")
    suspend fun postReaction(@Path("id") postId: String, @Query("reaction") reaction: String, @Header(AUTH) token: String, @Query(DEVICE) appId: String): StatusResult

    @DELETE("posts/{id}/reactions")
    suspend fun deletePostReaction(@Path("id") postId: String, @Header(AUTH) token: String, @Query(DEVICE) appId: String): StatusResult

    @POST("posts/{id}/shares")
    suspend fun postShare(@Path("id") postId: String, @Header(AUTH) token: String, @Query(DEVICE) appId: String): StatusResult

    /**
     * BookMark goes in the JSON body while article_name and device_token ride in the query.
     */
    @POST("bookmarks/posts/{detail_id}")
    suspend fun postBookmark(
        @Path("detail_id") postId: String, @Header(AUTH) token: String, @Body bookMark: BookMark,
        @Query(DEVICE) appId: String, @Query("article_name") article_name: String
    ): StatusResult

    @HTTP(method = "DELETE", path = "bookmarks/posts/{detail_id}")
    suspend fun deleteBookmarkWithToken(
        @Path("detail_id") postId: String, @Header(AUTH) token: String, @Query("cat_id") catId: String,
        @Query("category_name") categoryName: String, @Query("article_name") article_name: String, @Query(DEVICE) appId: String
    ): StatusResult

    /**
     * wp_id goes in the query beside the explicit token, with offset and limit paging.
     */
    @GET("bookmarks/posts")
    suspend fun getBookmarkListWithToken(@Query("wp_id") wpId: String, @Header(AUTH) token: String, @Query("offset") offset: Int, @Query("limit") limit: Int): ResponseData<List<MixtureData>>

    /**
     * Called by ApiService.trackAdsVideoButtonClick; the LoggingEntity is serialized as JSON in
     * the body.
     */
    @POST("common/counter")
    suspend fun logClientTracker(@Header(KEY) apiKey: String, @Query(DEVICE) appId: String, @Body entity: LoggingEntity): StatusResult

    @GET("columnists") suspend fun getColumnists(): List<JsonObject>

    /**
     * Districts and maps come back as raw JsonObject lists for the caller to parse.
     */
    @GET("maps/districts") suspend fun getMapDistricts(@Query(DEVICE) appId: String): List<JsonObject>

    @GET("maps") suspend fun getMaps(@Query(DEVICE) appId: String): List<JsonObject>

    /**
     * filter_id and type are nullable and omitted when null.
     */
    @GET("categories/carouselbanners")
    suspend fun getCarouselBanners(@Query(DEVICE) appId: String, @Query("filter_id") access: Int?, @Query("type") profileId: String?): List<CarouselItem>

    /**
     * Retrofit keeps the fixed type=floating_action query in the relative URL and appends
     * device_token and region after it; region is dropped when null, and array elements may be
     * null.
     */
    @GET("dynamiccomponents?type=floating_action")
    suspend fun getFloatingActionConfigurations(@Header(KEY) apiKey: String, @Query(DEVICE) appId: String, @Query("region") region: String?): Array<FloatingActionConfiguration?>

    /**
     * Same dynamiccomponents path with type=onboarding_popup; here the elements are declared
     * non-null.
     */
    @GET("dynamiccomponents?type=onboarding_popup")
    suspend fun getOnboardingPopupConfigurations(@Header(KEY) apiKey: String, @Query(DEVICE) appId: String, @Query("region") region: String?): Array<OnboardingPopupConfiguration>

    /**
     * Retrofit repeats cat_tag_ids once per list element, e.g. [a, b] gives
     * cat_tag_ids=a&cat_tag_ids=b; an empty list adds no parameter.
     */
    @GET("inapp-popups") suspend fun getInappPopups(@Query(DEVICE) appId: String, @Query("cat_tag_ids") keys: List<String>): JsonObject

    /**
     * getDeepLink and getInAppLink post to the same routes endpoint; this one leaves the answer as
     * raw JSON.
     */
    @FormUrlEncoded
    @POST("routes") suspend fun getDeepLink(@Field(DEVICE) appId: String, @Field("url") url: String): JsonObject

    /**
     * Sends the device token twice, as the X-DEVICE-TOKEN header and the device_token field, and
     * reads the answer as NMGInAppLinkData.
     */
    @FormUrlEncoded
    @POST("routes")
    suspend fun getInAppLink(@Field("url") url: String, @Header("X-DEVICE-TOKEN") deviceToken: String, @Field(DEVICE) appId: String): com.tormevia.nmg.model.NMGInAppLinkData

    /**
     * section selects the placement the ad is for.
     */
    @GET("ads/bottom_sticky") suspend fun getAdData(@Query(DEVICE) appId: String, @Query("section") pos: String): JsonObject

    @GET("digitalcover") suspend fun getDigitalCover(): JsonObject

    /**
     * The slug is inserted without percent-encoding, so it may contain slashes.
     */
    @GET("events/{slug}") suspend fun getEventDetail(@Header(DEVICE_HEADER) appId: String, @Path(value = "slug", encoded = true) slug: String): JsonObject

    @GET("emags") suspend fun getMagazineList(@Query(DEVICE) appId: String): List<JsonObject>

    /**
     * detailId is an Int path value here.
     */
    @GET("emags/{detailId}") suspend fun getMagazineDetail(@Header(DEVICE_HEADER) appId: String, @Path("detailId") detailId: Int): JsonObject

    /**
     * Returns product id strings only.
     */
    @GET("emags/products") suspend fun getSubscriptionProducts(@Query(DEVICE) appId: String): List<String>

    /**
     * Receipts page by offset and limit under the explicit user token.
     */
    @GET("emags/products/receipts")
    suspend fun getPurchaseHistory(@Header(AUTH) token: String, @Query(DEVICE) appId: String, @Query("offset") offset: Int, @Query("limit") limit: Int): ResponseData<List<JsonObject>>

    @GET("hot/products")
    suspend fun getHotProductList(@Header(KEY) apiKey: String, @Query(DEVICE) appId: String, @Query("page") page: Int, @Query("limit") limit: Int): ResponseData<List<JsonObject>>

    /**
     * Unlike the other product calls, the slug is inserted as given and the answer is wrapped in
     * ResponseData.
     */
    @GET("products/{slug}") suspend fun getProductDetail(@Path(value = "slug", encoded = true) productId: String, @Query(DEVICE) appId: String): ResponseData<JsonObject>

    @GET("products")
    suspend fun getProductsByCategory(@Header(KEY) apiKey: String, @Query(DEVICE) appId: String, @Query("category_id") id: String, @Query("page") page: Int, @Query("limit") limit: Int): JsonObject

    @GET("tag/products/{tag}")
    suspend fun getProductsByTag(@Header(KEY) apiKey: String, @Header(DEVICE_HEADER) appId: String, @Path("tag") tag: String, @Query("page") page: Int, @Query("limit") limit: Int): JsonObject

    /**
     * product_id is nullable; when null the query omits it.
     */
    @GET("products/normal/reviews")
    suspend fun getProductOtherComments(@Query(DEVICE) appId: String, @Query("product_id") productId: Int?, @Query("page") page: Int, @Query("limit") limit: Int): JsonObject

    @GET("products/kol/reviews")
    suspend fun getProductReviews(@Query(DEVICE) appId: String, @Query("product_id") productId: Int?, @Query("page") page: Int, @Query("limit") limit: Int): JsonObject

    @GET("tag/reviews/{tag}")
    suspend fun getReviewsByTag(@Header(KEY) apiKey: String, @Header(DEVICE_HEADER) appId: String, @Path("tag") tag: String, @Query("page") page: Int, @Query("limit") limit: Int): JsonObject

    /**
     * The user_id path segment is filled from the parameter named entityType, and is_video from
     * the one named active.
     */
    @GET("kol/{user_id}/reviews")
    suspend fun getKolUserReviews(@Header(DEVICE_HEADER) appId: String, @Path("user_id") entityType: String, @Query("is_video") active: Boolean, @Query("limit") limit: Int, @Query("page") page: Int): JsonObject

    /**
     * The entity type goes in the X-ENTITY-TYPE header while entityId fills the user_id path
     * segment.
     */
    @GET("normal/{user_id}/reviews")
    suspend fun getCommonMemberReviews(@Header(DEVICE_HEADER) appId: String, @Header("X-ENTITY-TYPE") entityType: String, @Path("user_id") entityId: Int, @Query("limit") limit: Int): JsonObject

    @GET("member/normal/{user_id}") suspend fun getCommonMemberUserProfile(@Header(DEVICE_HEADER) appId: String, @Path("user_id") userId: String): JsonObject

    @GET("latest/reviews") suspend fun getLatestReviews(@Query(DEVICE) appId: String): ResponseData<List<JsonObject>>

    /**
     * exclude_id keeps the given product out of the related list.
     */
    @GET("relate/reviews") suspend fun getRelatedReviews(@Query(DEVICE) appId: String, @Query("exclude_id") productId: Int): ResponseData<List<JsonObject>>

    /**
     * Inserts the slug without percent-encoding, like getRewardDetail and getEventDetail.
     */
    @GET("reviews/{slug}") suspend fun getReviewDetail(@Header(DEVICE_HEADER) appId: String, @Path(value = "slug", encoded = true) slug: String): ResponseData<JsonObject>

    @GET("rewards/{slug}") suspend fun getRewardDetail(@Header(DEVICE_HEADER) appId: String, @Path(value = "slug", encoded = true) slug: String): ResponseData<JsonObject>

    @GET("home") suspend fun getItrialHomePageData(@Query(DEVICE) appId: String): JsonObject

    @GET("reward/intro") suspend fun getItrialIntroHtml(@Query(DEVICE) appId: String): JsonObject

    /**
     * offset is bound from the parameter named page.
     */
    @GET("profile/rewards")
    suspend fun getItrialRecordData(@Query("offset") page: Int, @Query("limit") limit: Int, @Query(DEVICE) appId: String): JsonObject

    /**
     * Takes no parameters, so only the interceptor's stored token, if any, goes with it.
     */
    @GET("user/flag") suspend fun getITrialConfig(): JsonObject

    /**
     * Sends product_id and email as form fields, with no device token.
     */
    @FormUrlEncoded
    @POST("wish/products") suspend fun postWishProduct(@Field("product_id") id: Int, @Field("email") email: String): StatusResult
}

/** The itrial backend (NetConfig.itrialApi); its token is sent as "Bearer <itrial token>". */
interface ItrialApi {
    /**
     * Each ItrialApi call takes the itrial token explicitly, so the interceptor never replaces it
     * with the main stored token.
     */
    @POST("users/notification_status") suspend fun recordNotificationStatus(@Header(AUTH) token: String, @Body body: StatusDTO): StatusResult

    @GET("user/profiles") suspend fun getItrialUserProfile(@Header(AUTH) token: String): JsonObject

    @POST("init") suspend fun relatedPushToken(@Header(AUTH) token: String, @Body body: FirebaseNewUser): StatusResult

    /**
     * offset is bound from page and limit from pageSize.
     */
    @GET("kols")
    suspend fun getItrialerUserList(@Query("offset") page: Int, @Query("limit") pageSize: Int, @Header(AUTH) token: String): JsonObject

    @POST("user/warrant") suspend fun warrantItrialMember(@Header(AUTH) token: String): StatusResult
}

/** The subscription entitlement service (NetConfig.mediaceApi). */
interface MediaceApi {
    /**
     * The body comes first and the token second; Retrofit matches parameters by annotation, not by
     * position.
     */
    @POST("data/app/subscription/allow")
    suspend fun postSubscriptionAllow(@Body body: com.tormevia.nmg.model.mediace.CheckAllowBody, @Header(AUTH) token: String): com.tormevia.nmg.model.AllowResult
}
