/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit generates the
 * implementation at runtime: each call becomes a request built from the annotated parameters, and
 * the response body is converted into the declared type. Every method except one takes a trailing
 * Continuation, so Retrofit runs it as a Kotlin suspend call that callers must invoke from a
 * coroutine. The remaining method returns a Call that the caller executes or enqueues itself.
 * Several endpoints appear in pairs, with and without an Authorization header or with different
 * query sets, so callers pick the variant that matches the values they hold.
 */
package com.tormevia.nmg.net;

import com.tormevia.nmg.journey.dto.VideoCategoryDTO;
import com.tormevia.nmg.journey.dto.VideoDetailDTO;
import com.tormevia.nmg.journey.dto.VideosListDataDTO;
import com.tormevia.nmg.model.AdData;
import com.tormevia.nmg.model.AllowResult;
import com.tormevia.nmg.model.Bubble;
import com.tormevia.nmg.model.CarouselData;
import com.tormevia.nmg.model.CategoriesWithBubblesData;
import com.tormevia.nmg.model.CategoryData;
import com.tormevia.nmg.model.CommentInfo;
import com.tormevia.nmg.model.DeepLinkResponse;
import com.tormevia.nmg.model.DetailData;
import com.tormevia.nmg.model.DigitalCoverModel;
import com.tormevia.nmg.model.FavorBgInfo;
import com.tormevia.nmg.model.HotArticle;
import com.tormevia.nmg.model.HotKeyword;
import com.tormevia.nmg.model.InAppLinkParams;
import com.tormevia.nmg.model.InAppPopupsData;
import com.tormevia.nmg.model.InitInfo;
import com.tormevia.nmg.model.LoginResult;
import com.tormevia.nmg.model.MixtureData;
import com.tormevia.nmg.model.NMGInAppLinkData;
import com.tormevia.nmg.model.NewsData;
import com.tormevia.nmg.model.NewsDetail;
import com.tormevia.nmg.model.OnboardingPopupConfiguration;
import com.tormevia.nmg.model.PlayListWrapper;
import com.tormevia.nmg.model.PurchaseReceipt;
import com.tormevia.nmg.model.ResponseData;
import com.tormevia.nmg.model.SocialLoginInfo;
import com.tormevia.nmg.model.StatusResult;
import com.tormevia.nmg.model.UserIdInfo;
import com.tormevia.nmg.model.UserInfo;
import com.tormevia.nmg.model.VerificationState;
import com.tormevia.nmg.model.VerificationStatus;
import com.tormevia.nmg.model.VideoData;
import com.tormevia.nmg.model.airec.AIRecommendedArticleRequestBody;
import com.tormevia.nmg.model.airec.AIRecommendedArticlesRespondBody;
import com.tormevia.nmg.model.airec.AIRecommendedPageViewEventToRecEngineRequestBody;
import com.tormevia.nmg.model.airec.AIRecommendedPageViewEventToRecEngineResponse;
import com.tormevia.nmg.model.columnist.Columnist;
import com.tormevia.nmg.model.floatingaction.FloatingActionConfiguration;
import com.tormevia.nmg.model.itrial.ITrialPopupFlagResult;
import com.tormevia.nmg.model.itrial.ITrialer;
import com.tormevia.nmg.model.itrial.ItrialEventDetail;
import com.tormevia.nmg.model.itrial.ItrialHomePageData;
import com.tormevia.nmg.model.itrial.ItrialHotProductData;
import com.tormevia.nmg.model.itrial.ItrialIntroDescData;
import com.tormevia.nmg.model.itrial.ItrialKolUserReviewData;
import com.tormevia.nmg.model.itrial.ItrialMemberProfileDetail;
import com.tormevia.nmg.model.itrial.ItrialMemberReviewData;
import com.tormevia.nmg.model.itrial.ItrialProductDetail;
import com.tormevia.nmg.model.itrial.ItrialReviewDetail;
import com.tormevia.nmg.model.itrial.ItrialRewardDetail;
import com.tormevia.nmg.model.itrial.ItrialUserProfile;
import com.tormevia.nmg.model.itrial.PageData;
import com.tormevia.nmg.model.itrial.RecordData;
import com.tormevia.nmg.model.itrial.RelateProduct;
import com.tormevia.nmg.model.magazine.MagazineDetail;
import com.tormevia.nmg.model.magazine.MagazineItem;
import com.tormevia.nmg.model.mapsearch.MapData;
import com.tormevia.nmg.model.mapsearch.MapDistricts;
import com.tormevia.nmg.model.mediace.CheckAllowBody;
import com.tormevia.nmg.model.subscrpition.History;
import com.tormevia.nmg.model.subscrpition.UploadReceiptResult;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import java.util.List;

import kotlin.coroutines.Continuation;
import retrofit2.Call;

public interface ApiService2 {
    /**
     * The Authorization value is sent exactly as passed. A null value drops the header, which
     * makes this request identical to getNavBubbles.
     */
    @GET(value = "nav/bubbles")
    Object getBubbles(@Header(value = "Authorization") String authorization, Continuation<? super List<Bubble>> continuation);

    /**
     * No Authorization header is sent here; getPlaylistWithAuth hits the same path with one.
     */
    @GET(value = "playlist")
    Object getPlaylist(@Query(value = "device_token") String deviceToken, Continuation<? super PlayListWrapper> continuation);

    @FormUrlEncoded
    @POST(value = "auth/refresh")
    Object refreshAuthToken(@Header(value = "Authorization") String authorization, @Field(value = "device_token") String deviceToken, @Field(value = "refresh_token") String refreshToken, Continuation<? super LoginResult> continuation);

    /**
     * Sends no query at all. getProductsByCategory uses the same path and adds category_id, offset
     * and limit.
     */
    @GET(value = "products")
    Object getProducts(Continuation<? super PageData<RelateProduct>> continuation);

    @GET(value = "users/device")
    Object getUserIdByDevice(@Query(value = "device_token") String deviceToken, Continuation<? super UserIdInfo> continuation);

    /**
     * The section value selects which bottom sticky ad is requested; a null section omits the
     * parameter entirely.
     */
    @GET(value = "ads/bottom_sticky")
    Object getBottomStickyAd(@Query(value = "section") String section, Continuation<? super AdData> continuation);

    /**
     * Query parameters follow parameter order. For example, filterId 3 and offset 20 produce
     * playlist/videos?filter_id=3&offset=20, with no limit or device_token.
     */
    @GET(value = "playlist/videos")
    Object getPlaylistVideos(@Query(value = "filter_id") int filterId, @Query(value = "offset") int offset, Continuation<? super ResponseData<List<VideoData>>> continuation);

    /**
     * With encoded = true the slug is inserted without percent-encoding. A "/" inside it therefore
     * adds a path segment, and reserved characters must already be encoded by the caller.
     */
    @GET(value = "rewards/{slug}")
    Object getRewardDetail(@Path(encoded = true, value = "slug") String slug, Continuation<? super ResponseData<ItrialRewardDetail>> continuation);

    /**
     * The entity_type and type ints travel as decimal text in the form body, beside the string
     * entity_id. For example, 2, "55" and 1 produce entity_type=2&entity_id=55&type=1.
     */
    @FormUrlEncoded
    @POST(value = "common/counter")
    Object postCounter(@Field(value = "entity_type") int entityType, @Field(value = "entity_id") String entityId, @Field(value = "type") int type, Continuation<? super StatusResult> continuation);

    /**
     * The device token is the only parameter; a null token sends a bare maps request.
     */
    @GET(value = "maps")
    Object getMaps(@Query(value = "device_token") String deviceToken, Continuation<? super List<MapData>> continuation);

    /**
     * Takes no parameters and no Authorization header, so every caller receives the same response
     * for the same server state.
     */
    @GET(value = "favors/background")
    Object getFavorBackground(Continuation<? super FavorBgInfo> continuation);

    /**
     * This path is not marked encoded, so a "/" in detailId becomes %2F and stays within one
     * segment. getPostDetail treats its id differently.
     */
    @GET(value = "posts/{detail_id}/near_posts")
    Object getNearPostIds(@Path(value = "detail_id") String detailId, Continuation<? super List<Integer>> continuation);

    /**
     * The version string is appended as a query; null omits it.
     */
    @GET(value = "posts/popularity")
    Object getPopularPosts(@Query(value = "version") String version, Continuation<? super List<HotArticle>> continuation);

    @GET(value = "columnists")
    Object getColumnists(Continuation<? super List<Columnist>> continuation);

    /**
     * posts/{detail_id} is also used by getPostDetailWithReferer, getPostDetailBasic and
     * getPostDetailWithCat. This method and getPostDetailBasic decode into DetailData; the
     * referer_cat variants decode into NewsDetail.
     */
    @GET(value = "posts/{detail_id}")
    Object getPostDetail(@Header(value = "Authorization") String authorization, @Path(encoded = true, value = "detail_id") String detailId, @Query(value = "dining_award") String diningAward, @Query(value = "widgets") String widgets, Continuation<? super DetailData> continuation);

    /**
     * The user id is percent-encoded into the path; favors for that user come back as category
     * entries.
     */
    @GET(value = "users/{user_id}/favors")
    Object getUserFavors(@Path(value = "user_id") String userId, Continuation<? super List<CategoryData>> continuation);

    /**
     * No parameters are declared, so the POST goes out with an empty body and without an
     * Authorization header.
     */
    @POST(value = "user/warrant")
    Object postUserWarrant(Continuation<? super StatusResult> continuation);

    /**
     * Same path as getPlaylistVideoForDevice, but this variant also sends Authorization. Header
     * and query positions in the signature do not change the URL.
     */
    @GET(value = "playlist/videos/{videoId}")
    Object getPlaylistVideo(@Path(value = "videoId") String videoId, @Header(value = "Authorization") String authorization, @Query(value = "device_token") String deviceToken, Continuation<? super VideoData> continuation);

    /**
     * The profile request carries the Authorization header, the user id in the path and the device
     * token as a query.
     */
    @GET(value = "users/{user_id}/profile")
    Object getUserProfile(@Header(value = "Authorization") String authorization, @Path(value = "user_id") String userId, @Query(value = "device_token") String deviceToken, Continuation<? super UserInfo> continuation);

    /**
     * Only the device token identifies the caller here; contrast getPlaylistVideo, which adds a
     * header.
     */
    @GET(value = "playlist/videos/{videoId}")
    Object getPlaylistVideoForDevice(@Path(value = "videoId") String videoId, @Query(value = "device_token") String deviceToken, Continuation<? super VideoData> continuation);

    /**
     * The slug is inserted unencoded, as in getRewardDetail, so the caller must supply a path-safe
     * value.
     */
    @GET(value = "reviews/{slug}")
    Object getReviewDetail(@Path(encoded = true, value = "slug") String slug, Continuation<? super ResponseData<ItrialReviewDetail>> continuation);

    /**
     * Unlike the slug endpoints, tag is percent-encoded, so a space becomes %20. Paging is
     * explicit: offset 0 with limit 20 asks for the first twenty items.
     */
    @GET(value = "tag/products/{tag}")
    Object getTagProducts(@Path(value = "tag") String tag, @Query(value = "offset") int offset, @Query(value = "limit") int limit, Continuation<? super PageData<RelateProduct>> continuation);

    /**
     * The video id is percent-encoded into the path, and the result decodes into VideoDetailDTO
     * rather than VideoData.
     */
    @GET(value = "video/{video_id}")
    Object getVideoDetail(@Path(value = "video_id") String videoId, Continuation<? super VideoDetailDTO> continuation);

    /**
     * Sends device_token, filter_id and dining_award as queries but no Authorization header;
     * getNextPostWithAuth adds one.
     */
    @GET(value = "posts/{detail_id}/next")
    Object getNextPost(@Path(value = "detail_id") String detailId, @Query(value = "device_token") String deviceToken, @Query(value = "filter_id") int filterId, @Query(value = "dining_award") String diningAward, Continuation<? super NewsDetail> continuation);

    @POST(value = "emags/products/receipts")
    Object postMagazineReceipt(@Body PurchaseReceipt purchaseReceipt, Continuation<? super UploadReceiptResult> continuation);

    /**
     * The body is serialized by the converter, and the Authorization header is added alongside it;
     * parameter order does not affect the request.
     */
    @POST(value = "data/app/subscription/allow")
    Object postSubscriptionAllow(@Body CheckAllowBody checkAllowBody, @Header(value = "Authorization") String authorization, Continuation<? super AllowResult> continuation);

    /**
     * A single device_token query; null omits it.
     */
    @GET(value = "digitalcover")
    Object getDigitalCover(@Query(value = "device_token") String deviceToken, Continuation<? super DigitalCoverModel> continuation);

    /**
     * Same query as getPlaylistVideos, plus the Authorization header.
     */
    @GET(value = "playlist/videos")
    Object getPlaylistVideosWithAuth(@Header(value = "Authorization") String authorization, @Query(value = "filter_id") int filterId, @Query(value = "offset") int offset, Continuation<? super ResponseData<List<VideoData>>> continuation);

    /**
     * A full URL in the annotation replaces the base URL, so this request goes to a different
     * host. Changing the base URL does not affect it. The social access token travels in the query
     * string.
     */
    @GET(value = "https://apigateway.example/auth/v1/platform/social_user_subscription_page")
    Object getSocialLoginInfo(@Query(value = "platform") String platform, @Query(value = "social_access_token") String socialAccessToken, @Query(value = "app_id") String appId, Continuation<? super SocialLoginInfo> continuation);

    /**
     * Paging follows the offset/limit pattern: offset counts items already loaded, and limit caps
     * the page size.
     */
    @GET(value = "kols")
    Object getKols(@Query(value = "offset") int offset, @Query(value = "limit") int limit, Continuation<? super PageData<ITrialer>> continuation);

    /**
     * filterId is a boxed Integer, so null leaves filter_id out entirely, whereas int parameters
     * elsewhere always send a value such as 0.
     */
    @GET(value = "categories/carouselbanners")
    Object getCarouselBanners(@Query(value = "device_token") String deviceToken, @Query(value = "filter_id") Integer filterId, @Query(value = "type") String type, Continuation<? super List<CarouselData>> continuation);

    /**
     * product_id is an Integer and is omitted when null, while offset and limit are always sent.
     */
    @GET(value = "products/kol/reviews")
    Object getKolProductReviews(@Query(value = "product_id") Integer productId, @Query(value = "offset") int offset, @Query(value = "limit") int limit, Continuation<? super PageData<ItrialKolUserReviewData>> continuation);

    /**
     * item_type tells the server which kind of item the detail_id refers to; a null value omits
     * it.
     */
    @GET(value = "posts/{detail_id}/comments")
    Object getPostComments(@Path(value = "detail_id") String detailId, @Query(value = "offset") int offset, @Query(value = "limit") int limit, @Query(value = "item_type") String itemType, Continuation<? super ResponseData<List<CommentInfo>>> continuation);

    /**
     * Takes no arguments; the carousel entries come wrapped in ResponseData, unlike
     * getCarouselBanners, which returns a bare list.
     */
    @GET(value = "slideshows")
    Object getSlideshows(Continuation<? super ResponseData<List<CarouselData>>> continuation);

    /**
     * getFloatingActions calls the same path with the same parameters. Only the declared result
     * type differs, so the type value chosen by the caller must match the shape being decoded.
     */
    @GET(value = "dynamiccomponents")
    Object getDynamicComponents(@Query(value = "device_token") String deviceToken, @Query(value = "type") String type, Continuation<? super List<OnboardingPopupConfiguration>> continuation);

    @GET(value = "playlist")
    Object getPlaylistWithAuth(@Header(value = "Authorization") String authorization, @Query(value = "device_token") String deviceToken, Continuation<? super PlayListWrapper> continuation);

    /**
     * The field name is sent literally as setup[push_token] and percent-encoded in the form body,
     * so the brackets arrive as %5B and %5D.
     */
    @FormUrlEncoded
    @POST(value = "init")
    Object postInit(@Field(value = "device_token") String deviceToken, @Field(value = "setup[push_token]") String pushToken, Continuation<? super StatusResult> continuation);

    /**
     * Same query as getWpcatPosts plus Authorization. The int id and offset are always sent, even
     * when 0.
     */
    @GET(value = "wpcat/posts")
    Object getWpcatPostsWithAuth(@Header(value = "Authorization") String authorization, @Query(value = "id") int id, @Query(value = "website") String website, @Query(value = "offset") int offset, @Query(value = "widgets") String widgets, Continuation<? super ResponseData<List<NewsData>>> continuation);

    /**
     * referer_cat is an int and therefore always present. getPostDetailWithCat sends the same
     * queries without the header.
     */
    @GET(value = "posts/{detail_id}")
    Object getPostDetailWithReferer(@Header(value = "Authorization") String authorization, @Path(value = "detail_id") String detailId, @Query(value = "referer_cat") int refererCat, @Query(value = "dining_award") String diningAward, @Query(value = "widgets") String widgets, Continuation<? super NewsDetail> continuation);

    @FormUrlEncoded
    @POST(value = "posts/{detail_id}/comments")
    Object postComment(@Path(value = "detail_id") String detailId, @Header(value = "Authorization") String authorization, @Field(value = "device_token") String deviceToken, @Query(value = "message") String message, @Query(value = "item_type") String itemType, Continuation<? super StatusResult> continuation);

    /**
     * GET on init returns InitInfo. postInit uses the same path with a POST and form fields.
     */
    @GET(value = "init")
    Object getInit(Continuation<? super InitInfo> continuation);

    /**
     * Takes no parameters; the home payload decodes into ItrialHomePageData.
     */
    @GET(value = "home")
    Object getHome(Continuation<? super ItrialHomePageData> continuation);

    /**
     * status is an int sent as decimal text in the form body.
     */
    @FormUrlEncoded
    @POST(value = "users/notification_status")
    Object postNotificationStatus(@Field(value = "status") int status, Continuation<? super StatusResult> continuation);

    @DELETE(value = "posts/{id}/reactions")
    Object deletePostReaction(@Path(value = "id") String id, @Header(value = "Authorization") String authorization, @Query(value = "device_token") String deviceToken, Continuation<? super StatusResult> continuation);

    /**
     * Takes no paging parameters; the server decides how many reviews to return.
     */
    @GET(value = "latest/reviews")
    Object getLatestReviews(Continuation<? super ResponseData<List<ItrialKolUserReviewData>>> continuation);

    /**
     * Adds filter_id to the near_posts request of getNearPostIds; the id is percent-encoded in
     * both.
     */
    @GET(value = "posts/{detail_id}/near_posts")
    Object getNearPostIdsByFilter(@Path(value = "detail_id") String detailId, @Query(value = "filter_id") int filterId, Continuation<? super List<Integer>> continuation);

    /**
     * A normal-review counterpart of getKolProductReviews, with the same parameters and a nullable
     * product_id, decoding into ItrialMemberReviewData.
     */
    @GET(value = "products/normal/reviews")
    Object getNormalProductReviews(@Query(value = "product_id") Integer productId, @Query(value = "offset") int offset, @Query(value = "limit") int limit, Continuation<? super PageData<ItrialMemberReviewData>> continuation);

    /**
     * The slug is inserted unencoded, as in the other slug endpoints.
     */
    @GET(value = "events/{slug}")
    Object getEventDetail(@Path(encoded = true, value = "slug") String slug, Continuation<? super ItrialEventDetail> continuation);

    /**
     * getBubbleCategories calls the same path without a header; a null authorization here produces
     * the same request.
     */
    @GET(value = "categories_with_bubbles")
    Object getCategoriesWithBubbles(@Header(value = "Authorization") String authorization, Continuation<? super ResponseData<List<CategoriesWithBubblesData>>> continuation);

    /**
     * Takes no parameters and sends no Authorization or device token.
     */
    @GET(value = "user/profiles")
    Object getUserProfiles(Continuation<? super ItrialUserProfile> continuation);

    /**
     * The suspend variant of getMagazineDetailCall, using the same path and query. detailId is an
     * int formatted into the path.
     */
    @GET(value = "emags/{detailId}")
    Object getMagazineDetail(@Path(value = "detailId") int detailId, @Query(value = "device_token") String deviceToken, Continuation<? super MagazineDetail> continuation);

    @GET(value = "posts/{detail_id}/next")
    Object getNextPostWithAuth(@Header(value = "Authorization") String authorization, @Path(value = "detail_id") String detailId, @Query(value = "device_token") String deviceToken, @Query(value = "filter_id") int filterId, @Query(value = "dining_award") String diningAward, Continuation<? super NewsDetail> continuation);

    /**
     * Normal and KOL member profiles share the result type ItrialMemberProfileDetail but use
     * different paths; see getKolMemberProfile.
     */
    @GET(value = "member/normal/{user_id}")
    Object getNormalMemberProfile(@Path(value = "user_id") String userId, Continuation<? super ItrialMemberProfileDetail> continuation);

    /**
     * Email and password go in the form-encoded body rather than the URL.
     */
    @FormUrlEncoded
    @POST(value = "auth/login")
    Object postLogin(@Field(value = "device_token") String deviceToken, @Field(value = "email") String email, @Field(value = "password") String password, Continuation<? super LoginResult> continuation);

    /**
     * favor_ids is a single string, so the caller must join the ids into whatever format the
     * server expects. postUserFavorsWithAuth adds the header.
     */
    @FormUrlEncoded
    @POST(value = "users/{user_id}/favors")
    Object postUserFavors(@Path(value = "user_id") String userId, @Field(value = "device_token") String deviceToken, @Field(value = "favor_ids") String favorIds, Continuation<? super StatusResult> continuation);

    /**
     * Shares auth/login with postLogin and adds verify_code, mobile and is_subscribe. Null fields
     * are dropped, so passing only an email omits mobile. A Boolean true is sent as "true".
     */
    @FormUrlEncoded
    @POST(value = "auth/login")
    Object postLoginWithVerifyCode(@Field(value = "device_token") String deviceToken, @Field(value = "verify_code") String verifyCode, @Field(value = "email") String email, @Field(value = "mobile") String mobile, @Field(value = "password") String password, @Field(value = "is_subscribe") Boolean isSubscribe, Continuation<? super LoginResult> continuation);

    /**
     * The KOL variant of getNormalMemberProfile, using a different path but the same result type.
     */
    @GET(value = "member/kols/{user_id}")
    Object getKolMemberProfile(@Path(value = "user_id") String userId, Continuation<? super ItrialMemberProfileDetail> continuation);

    /**
     * The device token is the only query; the districts come back as a list.
     */
    @GET(value = "maps/districts")
    Object getMapDistricts(@Query(value = "device_token") String deviceToken, Continuation<? super List<MapDistricts>> continuation);

    /**
     * Bookmarks are read with the Authorization header, paged by offset and limit.
     */
    @GET(value = "bookmarks/posts")
    Object getBookmarkedPosts(@Header(value = "Authorization") String authorization, @Query(value = "offset") int offset, @Query(value = "limit") int limit, Continuation<? super ResponseData<List<MixtureData>>> continuation);

    /**
     * The variant of getWpcatPostsWithAuth without a header.
     */
    @GET(value = "wpcat/posts")
    Object getWpcatPosts(@Query(value = "id") int id, @Query(value = "website") String website, @Query(value = "offset") int offset, @Query(value = "widgets") String widgets, Continuation<? super ResponseData<List<NewsData>>> continuation);

    /**
     * A null authorization makes this the same request as getCategoriesAll.
     */
    @GET(value = "categories")
    Object getCategories(@Header(value = "Authorization") String authorization, Continuation<? super ResponseData<List<CategoryData>>> continuation);

    /**
     * Every parameter is a String, so any null drops that query entirely. For example, a null tag
     * with type "1" sends type=1 and no tag filter.
     */
    @GET(value = "videos")
    Object getVideos(@Query(value = "offset") String offset, @Query(value = "limit") String limit, @Query(value = "type") String type, @Query(value = "video_cat_tag_id") String videoCatTagId, @Query(value = "tag") String tag, Continuation<? super ResponseData<List<VideosListDataDTO>>> continuation);

    /**
     * Same path as getPostDetail but without the Authorization header; the id is inserted
     * unencoded.
     */
    @GET(value = "posts/{detail_id}")
    Object getPostDetailBasic(@Path(encoded = true, value = "detail_id") String detailId, @Query(value = "dining_award") String diningAward, @Query(value = "widgets") String widgets, Continuation<? super DetailData> continuation);

    /**
     * Takes no parameters and returns a bare list of keywords.
     */
    @GET(value = "keywords/popularity")
    Object getPopularKeywords(Continuation<? super List<HotKeyword>> continuation);

    /**
     * A leading "/" resolves against the host root and discards the base URL's path. For example,
     * a base of host/api/v1/ yields host/Prod/events.
     */
    @POST(value = "/Prod/events")
    Object postRecommendationEvent(@Body AIRecommendedPageViewEventToRecEngineRequestBody aIRecommendedPageViewEventToRecEngineRequestBody, Continuation<? super AIRecommendedPageViewEventToRecEngineResponse> continuation);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "bookmarks/posts/{detail_id}", hasBody = true)
    Object deleteBookmark(@Header(value = "Authorization") String authorization, @Path(value = "detail_id") String detailId, @Field(value = "device_token") String deviceToken, @Field(value = "item_type") String itemType, Continuation<? super StatusResult> continuation);

    /**
     * Shares the products path with getProducts but adds category_id, which is omitted when null.
     */
    @GET(value = "products")
    Object getProductsByCategory(@Query(value = "category_id") String categoryId, @Query(value = "offset") int offset, @Query(value = "limit") int limit, Continuation<? super PageData<RelateProduct>> continuation);

    /**
     * Paged by offset and limit, with a device_token query; the result is a bare list rather than
     * ResponseData.
     */
    @GET(value = "emags")
    Object getMagazines(@Query(value = "device_token") String deviceToken, @Query(value = "offset") int offset, @Query(value = "limit") int limit, Continuation<? super List<MagazineItem>> continuation);

    /**
     * Returns the selectable favor categories; compare getUserFavors, which is scoped to one user.
     */
    @GET(value = "favors")
    Object getFavors(Continuation<? super List<CategoryData>> continuation);

    /**
     * The email and its verify_code are sent together in one form body; null fields are omitted.
     */
    @FormUrlEncoded
    @POST(value = "users/{user_id}/email")
    Object postUserEmail(@Path(value = "user_id") String userId, @Field(value = "device_token") String deviceToken, @Field(value = "email") String email, @Field(value = "verify_code") String verifyCode, Continuation<? super StatusResult> continuation);

    @GET(value = "hot/products")
    Object getHotProducts(Continuation<? super ResponseData<List<ItrialHotProductData>>> continuation);

    /**
     * postInAppLinkData posts the same body to the same path and decodes into a different type.
     * The device token travels in X-DEVICE-TOKEN here, not as a query.
     */
    @POST(value = "routes")
    Object postInAppRoute(@Body InAppLinkParams inAppLinkParams, @Header(value = "X-DEVICE-TOKEN") String deviceToken, Continuation<? super DeepLinkResponse> continuation);

    /**
     * product_id is an int field, so it is always sent along with the email.
     */
    @FormUrlEncoded
    @POST(value = "wish/products")
    Object postWishProduct(@Field(value = "product_id") int productId, @Field(value = "email") String email, Continuation<? super StatusResult> continuation);

    /**
     * Selects by playlist_id rather than filter_id. All int queries are always sent;
     * getPlaylistVideosByDevice adds Authorization.
     */
    @GET(value = "playlist/videos")
    Object getPlaylistVideosByPlaylist(@Query(value = "offset") int offset, @Query(value = "playlist_id") int playlistId, @Query(value = "device_token") String deviceToken, @Query(value = "limit") int limit, Continuation<? super ResponseData<List<VideoData>>> continuation);

    /**
     * Reviews for a normal member, paged by offset and limit.
     */
    @GET(value = "normal/{user_id}/reviews")
    Object getNormalMemberReviews(@Path(value = "user_id") String userId, @Query(value = "offset") int offset, @Query(value = "limit") int limit, Continuation<? super PageData<ItrialMemberReviewData>> continuation);

    /**
     * The headerless form of getCategoriesWithBubbles.
     */
    @GET(value = "categories_with_bubbles")
    Object getBubbleCategories(Continuation<? super ResponseData<List<CategoriesWithBubblesData>>> continuation);

    /**
     * Takes no parameters and returns a bare list of DTOs.
     */
    @GET(value = "videos/categories")
    Object getVideoCategories(Continuation<? super List<VideoCategoryDTO>> continuation);

    /**
     * Slug inserted unencoded; the detail arrives inside ResponseData.
     */
    @GET(value = "products/{slug}")
    Object getProductDetail(@Path(encoded = true, value = "slug") String slug, Continuation<? super ResponseData<ItrialProductDetail>> continuation);

    /**
     * The ints are always sent, so onlyPaid 0, hasVideo 1 and skipVideo 0 yield
     * only_paid=0&has_video=1&skip_video=0. limit, from, author and widgets are Strings and
     * disappear when null.
     */
    @GET(value = "posts")
    Object getPosts(@Header(value = "Authorization") String authorization, @Query(value = "filter_id") int filterId, @Query(value = "offset") int offset, @Query(value = "from") String from, @Query(value = "only_paid") int onlyPaid, @Query(value = "has_video") int hasVideo, @Query(value = "skip_video") int skipVideo, @Query(value = "author") String author, @Query(value = "limit") String limit, @Query(value = "widgets") String widgets, Continuation<? super ResponseData<List<NewsData>>> continuation);

    @FormUrlEncoded
    @POST(value = "bookmarks/posts/{detail_id}")
    Object postBookmark(@Header(value = "Authorization") String authorization, @Path(value = "detail_id") String detailId, @Field(value = "device_token") String deviceToken, @Field(value = "item_type") String itemType, Continuation<? super StatusResult> continuation);

    /**
     * A boolean query is sent as "true" or "false", so show_logos always appears in the URL.
     */
    @GET(value = "auth/forget_password")
    Object getForgetPassword(@Query(value = "email") String email, @Query(value = "show_logos") boolean showLogos, Continuation<? super StatusResult> continuation);

    /**
     * The same query as getPlaylistVideosByPlaylist plus Authorization. Headers may sit between
     * queries without changing the URL.
     */
    @GET(value = "playlist/videos")
    Object getPlaylistVideosByDevice(@Query(value = "offset") int offset, @Query(value = "playlist_id") int playlistId, @Header(value = "Authorization") String authorization, @Query(value = "device_token") String deviceToken, @Query(value = "limit") int limit, Continuation<? super ResponseData<List<VideoData>>> continuation);

    /**
     * Identical to postUserFavors apart from the Authorization header.
     */
    @FormUrlEncoded
    @POST(value = "users/{user_id}/favors")
    Object postUserFavorsWithAuth(@Header(value = "Authorization") String authorization, @Path(value = "user_id") String userId, @Field(value = "device_token") String deviceToken, @Field(value = "favor_ids") String favorIds, Continuation<? super StatusResult> continuation);

    /**
     * The headerless twin of getBubbles.
     */
    @GET(value = "nav/bubbles")
    Object getNavBubbles(Continuation<? super List<Bubble>> continuation);

    /**
     * The result is a list of plain strings, decoded directly without a model type.
     */
    @GET(value = "emags/products")
    Object getMagazineProducts(@Query(value = "device_token") String deviceToken, Continuation<? super List<String>> continuation);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "auth/logout", hasBody = true)
    Object deleteLogout(@Header(value = "Authorization") String authorization, @Field(value = "device_token") String deviceToken, @Field(value = "refresh_token") String refreshToken, Continuation<? super StatusResult> continuation);

    /**
     * referer_cat is an int and is always sent; this is the headerless twin of
     * getPostDetailWithReferer.
     */
    @GET(value = "posts/{detail_id}")
    Object getPostDetailWithCat(@Path(value = "detail_id") String detailId, @Query(value = "referer_cat") int refererCat, @Query(value = "dining_award") String diningAward, @Query(value = "widgets") String widgets, Continuation<? super NewsDetail> continuation);

    /**
     * is_video is an int flag, always sent alongside the paging parameters.
     */
    @GET(value = "kol/{user_id}/reviews")
    Object getKolReviews(@Path(value = "user_id") String userId, @Query(value = "is_video") int isVideo, @Query(value = "offset") int offset, @Query(value = "limit") int limit, Continuation<? super PageData<ItrialKolUserReviewData>> continuation);

    /**
     * No body parameter is declared, so the POST body is empty and device_token rides in the query
     * string.
     */
    @POST(value = "posts/{id}/shares")
    Object postShare(@Path(value = "id") String id, @Header(value = "Authorization") String authorization, @Query(value = "device_token") String deviceToken, Continuation<? super StatusResult> continuation);

    /**
     * Retrofit percent-encodes the keyword, so spaces and non-ASCII text arrive encoded.
     */
    @GET(value = "posts/search")
    Object searchPosts(@Query(value = "keyword") String keyword, @Query(value = "offset") int offset, @Query(value = "limit") int limit, Continuation<? super ResponseData<List<MixtureData>>> continuation);

    /**
     * Returns a Call instead of suspending. The caller must execute() it (blocking) or enqueue()
     * it. A Call runs once, so retries need clone().
     */
    @GET(value = "emags/{detailId}")
    Call<MagazineDetail> getMagazineDetailCall(@Path(value = "detailId") int detailId, @Query(value = "device_token") String deviceToken);

    /**
     * cat_tag_ids is one string, so any list of ids must be joined by the caller.
     */
    @GET(value = "inapp-popups")
    Object getInAppPopups(@Query(value = "cat_tag_ids") String catTagIds, Continuation<? super InAppPopupsData> continuation);

    /**
     * The social token and its type go in the form body.
     */
    @FormUrlEncoded
    @POST(value = "auth/social_login")
    Object postSocialLogin(@Field(value = "device_token") String deviceToken, @Field(value = "type") String type, @Field(value = "social_token") String socialToken, Continuation<? super LoginResult> continuation);

    /**
     * push_enabled is an int, so the enabled state must be sent as a number.
     */
    @FormUrlEncoded
    @PUT(value = "users/{user_id}/settings")
    Object putUserSettings(@Header(value = "Authorization") String authorization, @Path(value = "user_id") String userId, @Field(value = "push_enabled") int pushEnabled, @Field(value = "device_token") String deviceToken, Continuation<? super StatusResult> continuation);

    /**
     * PATCH with a form body; a null nickname would omit the field.
     */
    @FormUrlEncoded
    @PATCH(value = "users/{user_id}/profile")
    Object patchUserProfile(@Header(value = "Authorization") String authorization, @Path(value = "user_id") String userId, @Field(value = "device_token") String deviceToken, @Field(value = "nickname") String nickname, Continuation<? super StatusResult> continuation);

    /**
     * The keyword is percent-encoded into the query; the suggestions reuse the HotKeyword type.
     */
    @GET(value = "keywords/suggestions")
    Object getKeywordSuggestions(@Query(value = "keyword") String keyword, Continuation<? super List<HotKeyword>> continuation);

    /**
     * The variant of getPosts without a header.
     */
    @GET(value = "posts")
    Object getPostsFiltered(@Query(value = "filter_id") int filterId, @Query(value = "offset") int offset, @Query(value = "from") String from, @Query(value = "only_paid") int onlyPaid, @Query(value = "has_video") int hasVideo, @Query(value = "skip_video") int skipVideo, @Query(value = "author") String author, @Query(value = "limit") String limit, @Query(value = "widgets") String widgets, Continuation<? super ResponseData<List<NewsData>>> continuation);

    /**
     * code_type selects the verification endpoint path; email and mobile go in the body and are
     * omitted when null.
     */
    @FormUrlEncoded
    @POST(value = "auth/verify_code/{code_type}")
    Object postVerifyCode(@Path(value = "code_type") String codeType, @Field(value = "email") String email, @Field(value = "mobile") String mobile, Continuation<? super VerificationStatus> continuation);

    /**
     * exclude_id is an int and always sent, so a caller with nothing to exclude still passes some
     * value.
     */
    @GET(value = "relate/reviews")
    Object getRelatedReviews(@Query(value = "exclude_id") int excludeId, @Query(value = "offset") int offset, @Query(value = "limit") int limit, Continuation<? super ResponseData<List<ItrialKolUserReviewData>>> continuation);

    /**
     * The headerless form of getCategories.
     */
    @GET(value = "categories")
    Object getCategoriesAll(Continuation<? super ResponseData<List<CategoryData>>> continuation);

    /**
     * is_subscribe is a String here, whereas postLoginWithVerifyCode uses a Boolean for the same
     * field name.
     */
    @FormUrlEncoded
    @POST(value = "auth/signup")
    Object postSignup(@Field(value = "device_token") String deviceToken, @Field(value = "email") String email, @Field(value = "password") String password, @Field(value = "is_subscribe") String isSubscribe, Continuation<? super LoginResult> continuation);

    /**
     * no_restrict is an int and is always present in the query.
     */
    @GET(value = "user/flag")
    Object getUserFlag(@Query(value = "no_restrict") int noRestrict, Continuation<? super ITrialPopupFlagResult> continuation);

    /**
     * Reward records for the profile, paged by offset and limit.
     */
    @GET(value = "profile/rewards")
    Object getProfileRewards(@Query(value = "offset") int offset, @Query(value = "limit") int limit, Continuation<? super PageData<RecordData>> continuation);

    /**
     * The tag is percent-encoded into the path, as in getTagProducts.
     */
    @GET(value = "tag/reviews/{tag}")
    Object getTagReviews(@Path(value = "tag") String tag, @Query(value = "offset") int offset, @Query(value = "limit") int limit, Continuation<? super PageData<ItrialKolUserReviewData>> continuation);

    /**
     * A GET on the same path that postMagazineReceipt uses to post, returning paged history.
     */
    @GET(value = "emags/products/receipts")
    Object getMagazineReceipts(@Query(value = "offset") int offset, @Query(value = "limit") int limit, @Query(value = "device_token") String deviceToken, Continuation<? super ResponseData<List<History>>> continuation);

    @FormUrlEncoded
    @POST(value = "users/inactive")
    Object postInactiveUser(@Field(value = "device_token") String deviceToken, Continuation<? super StatusResult> continuation);

    /**
     * Takes no parameters; the intro text decodes into ItrialIntroDescData.
     */
    @GET(value = "reward/intro")
    Object getRewardIntro(Continuation<? super ItrialIntroDescData> continuation);

    /**
     * A POST to the reactions path that deletePostReaction clears. Both the reaction value and
     * device_token travel in the query.
     */
    @POST(value = "posts/{id}/reactions")
    Object postReaction(@Path(value = "id") String id, @Query(value = "reaction") String reaction, @Header(value = "Authorization") String authorization, @Query(value = "device_token") String deviceToken, Continuation<? super StatusResult> continuation);

    /**
     * The device token is passed as a header, not a query, like the routes endpoints.
     */
    @GET(value = "users/checkemail")
    Object getCheckEmail(@Query(value = "email") String email, @Header(value = "X-DEVICE-TOKEN") String deviceToken, Continuation<? super VerificationState> continuation);

    /**
     * Same request shape as getDynamicComponents, decoded into FloatingActionConfiguration
     * entries.
     */
    @GET(value = "dynamiccomponents")
    Object getFloatingActions(@Query(value = "device_token") String deviceToken, @Query(value = "type") String type, Continuation<? super List<FloatingActionConfiguration>> continuation);

    @FormUrlEncoded
    @PUT(value = "users/{user_id}/password")
    Object putPassword(@Header(value = "Authorization") String authorization, @Path(value = "user_id") String userId, @Field(value = "old_password") String oldPassword, @Field(value = "new_password") String newPassword, Continuation<? super StatusResult> continuation);

    /**
     * The avatar is a form field string, so any image data must already be text-encoded by the
     * caller.
     */
    @FormUrlEncoded
    @PATCH(value = "users/{user_id}/avatar")
    @Streaming
    Object patchAvatar(@Header(value = "Authorization") String authorization, @Path(value = "user_id") String userId, @Field(value = "device_token") String deviceToken, @Field(value = "avatar") String avatar, Continuation<? super StatusResult> continuation);

    /**
     * The same request as postInAppRoute, decoded into NMGInAppLinkData instead of
     * DeepLinkResponse.
     */
    @POST(value = "routes")
    Object postInAppLinkData(@Body InAppLinkParams inAppLinkParams, @Header(value = "X-DEVICE-TOKEN") String deviceToken, Continuation<? super NMGInAppLinkData> continuation);

    /**
     * Both values are int queries on a POST with no body parameter, so the body is empty.
     */
    @POST(value = "video/reaction")
    Object postVideoReaction(@Query(value = "video_id") int videoId, @Query(value = "type") int type, Continuation<? super eh.e_2> continuation);

    /**
     * The leading "/" resolves against the host root, as in postRecommendationEvent.
     */
    @POST(value = "/Prod/recommendations")
    Object postRecommendations(@Body AIRecommendedArticleRequestBody aIRecommendedArticleRequestBody, Continuation<? super AIRecommendedArticlesRespondBody> continuation);
}
