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

import dl.a_2;
import dl.b_2;
import dl.c_2;
import dl.e_2;
import dl.f_2;
import dl.h_2;
import dl.i_2;
import dl.n_2;
import dl.o_2;
import dl.p_2;
import dl.s_2;
import dl.t_2;
import dl.w_2;

import java.util.List;

import kotlin.coroutines.Continuation;
import retrofit2.Call;

/**
 * Remote endpoints used by the app. Every method except getMagazineDetailCall takes a trailing
 * kotlin.coroutines.Continuation, so each is a Kotlin suspend function seen from Java. The real
 * result type is the Continuation's type argument. The declared Object return lets the call hand
 * back the coroutine suspension marker instead of a value. Paths without a leading slash or scheme
 * resolve under the client's base URL.
 */
public interface ApiService2 {
    /**
     * Same path as getNavBubbles, with an Authorization header so the server can tailor the result
     * to the signed-in user.
     */
    @f_2(value = "nav/bubbles")
    Object getBubbles(@i_2(value = "Authorization") String authorization, Continuation<? super List<Bubble>> continuation);

    /**
     * "playlist" and "playlist/videos" each have variants with and without an Authorization
     * header. They differ only in which of device_token, Authorization, filter_id, playlist_id and
     * limit are sent.
     */
    @f_2(value = "playlist")
    Object getPlaylist(@t_2(value = "device_token") String deviceToken, Continuation<? super PlayListWrapper> continuation);

    /**
     * Sends both the current Authorization header and the refresh_token field. The LoginResult
     * carries the new credentials, so callers should replace both stored tokens from it.
     */
    @e_2
    @o_2(value = "auth/refresh")
    Object refreshAuthToken(@i_2(value = "Authorization") String authorization, @c_2(value = "device_token") String deviceToken, @c_2(value = "refresh_token") String refreshToken, Continuation<? super LoginResult> continuation);

    @f_2(value = "products")
    Object getProducts(Continuation<? super PageData<RelateProduct>> continuation);

    @f_2(value = "users/device")
    Object getUserIdByDevice(@t_2(value = "device_token") String deviceToken, Continuation<? super UserIdInfo> continuation);

    @f_2(value = "ads/bottom_sticky")
    Object getBottomStickyAd(@t_2(value = "section") String section, Continuation<? super AdData> continuation);

    /**
     * Pages with offset only; the page size is left to the server.
     */
    @f_2(value = "playlist/videos")
    Object getPlaylistVideos(@t_2(value = "filter_id") int filterId, @t_2(value = "offset") int offset, Continuation<? super ResponseData<List<VideoData>>> continuation);

    /**
     * The slug is marked encoded = true, as in the other slug-based methods here. Pass it already
     * in URL-safe form, because it is placed into the path as given.
     */
    @f_2(value = "rewards/{slug}")
    Object getRewardDetail(@s_2(encoded = true, value = "slug") String slug, Continuation<? super ResponseData<ItrialRewardDetail>> continuation);

    @e_2
    @o_2(value = "common/counter")
    Object postCounter(@c_2(value = "entity_type") int entityType, @c_2(value = "entity_id") String entityId, @c_2(value = "type") int type, Continuation<? super StatusResult> continuation);

    @f_2(value = "maps")
    Object getMaps(@t_2(value = "device_token") String deviceToken, Continuation<? super List<MapData>> continuation);

    @f_2(value = "favors/background")
    Object getFavorBackground(Continuation<? super FavorBgInfo> continuation);

    /**
     * Returns only post ids, not posts. getNearPostIdsByFilter adds filter_id on the same path.
     */
    @f_2(value = "posts/{detail_id}/near_posts")
    Object getNearPostIds(@s_2(value = "detail_id") String detailId, Continuation<? super List<Integer>> continuation);

    @f_2(value = "posts/popularity")
    Object getPopularPosts(@t_2(value = "version") String version, Continuation<? super List<HotArticle>> continuation);

    @f_2(value = "columnists")
    Object getColumnists(Continuation<? super List<Columnist>> continuation);

    /**
     * Several methods hit "posts/{detail_id}". This one and getPostDetailBasic mark detail_id
     * encoded and parse DetailData. getPostDetailWithReferer and getPostDetailWithCat leave it
     * unencoded and parse NewsDetail. The encoded variants expect detail_id already in its URL
     * form.
     */
    @f_2(value = "posts/{detail_id}")
    Object getPostDetail(@i_2(value = "Authorization") String authorization, @s_2(encoded = true, value = "detail_id") String detailId, @t_2(value = "dining_award") String diningAward, @t_2(value = "widgets") String widgets, Continuation<? super DetailData> continuation);

    @f_2(value = "users/{user_id}/favors")
    Object getUserFavors(@s_2(value = "user_id") String userId, Continuation<? super List<CategoryData>> continuation);

    @o_2(value = "user/warrant")
    Object postUserWarrant(Continuation<? super StatusResult> continuation);

    /**
     * Same path as getPlaylistVideoForDevice plus the Authorization header.
     */
    @f_2(value = "playlist/videos/{videoId}")
    Object getPlaylistVideo(@s_2(value = "videoId") String videoId, @i_2(value = "Authorization") String authorization, @t_2(value = "device_token") String deviceToken, Continuation<? super VideoData> continuation);

    @f_2(value = "users/{user_id}/profile")
    Object getUserProfile(@i_2(value = "Authorization") String authorization, @s_2(value = "user_id") String userId, @t_2(value = "device_token") String deviceToken, Continuation<? super UserInfo> continuation);

    @f_2(value = "playlist/videos/{videoId}")
    Object getPlaylistVideoForDevice(@s_2(value = "videoId") String videoId, @t_2(value = "device_token") String deviceToken, Continuation<? super VideoData> continuation);

    @f_2(value = "reviews/{slug}")
    Object getReviewDetail(@s_2(encoded = true, value = "slug") String slug, Continuation<? super ResponseData<ItrialReviewDetail>> continuation);

    @f_2(value = "tag/products/{tag}")
    Object getTagProducts(@s_2(value = "tag") String tag, @t_2(value = "offset") int offset, @t_2(value = "limit") int limit, Continuation<? super PageData<RelateProduct>> continuation);

    @f_2(value = "video/{video_id}")
    Object getVideoDetail(@s_2(value = "video_id") String videoId, Continuation<? super VideoDetailDTO> continuation);

    /**
     * Same path as getNextPostWithAuth without the Authorization header. filter_id always goes
     * out, since it is an int.
     */
    @f_2(value = "posts/{detail_id}/next")
    Object getNextPost(@s_2(value = "detail_id") String detailId, @t_2(value = "device_token") String deviceToken, @t_2(value = "filter_id") int filterId, @t_2(value = "dining_award") String diningAward, Continuation<? super NewsDetail> continuation);

    /**
     * Same path as getMagazineReceipts. This POST uploads one receipt as the request body, and the
     * GET pages through past receipts by offset and limit.
     */
    @o_2(value = "emags/products/receipts")
    Object postMagazineReceipt(@a_2 PurchaseReceipt purchaseReceipt, Continuation<? super UploadReceiptResult> continuation);

    @o_2(value = "data/app/subscription/allow")
    Object postSubscriptionAllow(@a_2 CheckAllowBody checkAllowBody, @i_2(value = "Authorization") String authorization, Continuation<? super AllowResult> continuation);

    @f_2(value = "digitalcover")
    Object getDigitalCover(@t_2(value = "device_token") String deviceToken, Continuation<? super DigitalCoverModel> continuation);

    @f_2(value = "playlist/videos")
    Object getPlaylistVideosWithAuth(@i_2(value = "Authorization") String authorization, @t_2(value = "filter_id") int filterId, @t_2(value = "offset") int offset, Continuation<? super ResponseData<List<VideoData>>> continuation);

    /**
     * This value is a full https URL rather than a relative path, so under standard URL resolution
     * this request goes to its own host and ignores the base URL the other methods share.
     */
    @f_2(value = "https://apigateway.example/auth/v1/platform/social_user_subscription_page")
    Object getSocialLoginInfo(@t_2(value = "platform") String platform, @t_2(value = "social_access_token") String socialAccessToken, @t_2(value = "app_id") String appId, Continuation<? super SocialLoginInfo> continuation);

    @f_2(value = "kols")
    Object getKols(@t_2(value = "offset") int offset, @t_2(value = "limit") int limit, Continuation<? super PageData<ITrialer>> continuation);

    /**
     * filterId is a boxed Integer, unlike the int filter_id parameters elsewhere, so callers may
     * pass null. Every int parameter in this interface is always sent with some value, 0 included.
     */
    @f_2(value = "categories/carouselbanners")
    Object getCarouselBanners(@t_2(value = "device_token") String deviceToken, @t_2(value = "filter_id") Integer filterId, @t_2(value = "type") String type, Continuation<? super List<CarouselData>> continuation);

    /**
     * productId is a boxed Integer and may be null. Paging uses offset and limit, e.g. offset 20,
     * limit 10 for the third page of ten.
     */
    @f_2(value = "products/kol/reviews")
    Object getKolProductReviews(@t_2(value = "product_id") Integer productId, @t_2(value = "offset") int offset, @t_2(value = "limit") int limit, Continuation<? super PageData<ItrialKolUserReviewData>> continuation);

    @f_2(value = "posts/{detail_id}/comments")
    Object getPostComments(@s_2(value = "detail_id") String detailId, @t_2(value = "offset") int offset, @t_2(value = "limit") int limit, @t_2(value = "item_type") String itemType, Continuation<? super ResponseData<List<CommentInfo>>> continuation);

    @f_2(value = "slideshows")
    Object getSlideshows(Continuation<? super ResponseData<List<CarouselData>>> continuation);

    /**
     * "dynamiccomponents" serves several shapes. The type value picks which one, and this method
     * reads the result as onboarding popup configurations. getFloatingActions reads the same path
     * as floating action configurations, so the type sent must match the model used.
     */
    @f_2(value = "dynamiccomponents")
    Object getDynamicComponents(@t_2(value = "device_token") String deviceToken, @t_2(value = "type") String type, Continuation<? super List<OnboardingPopupConfiguration>> continuation);

    @f_2(value = "playlist")
    Object getPlaylistWithAuth(@i_2(value = "Authorization") String authorization, @t_2(value = "device_token") String deviceToken, Continuation<? super PlayListWrapper> continuation);

    /**
     * The field name "setup[push_token]" is sent verbatim, brackets included. The server reads it
     * as a nested key, so it must not be renamed or flattened.
     */
    @e_2
    @o_2(value = "init")
    Object postInit(@c_2(value = "device_token") String deviceToken, @c_2(value = "setup[push_token]") String pushToken, Continuation<? super StatusResult> continuation);

    /**
     * Same path as getWpcatPosts plus the Authorization header.
     */
    @f_2(value = "wpcat/posts")
    Object getWpcatPostsWithAuth(@i_2(value = "Authorization") String authorization, @t_2(value = "id") int id, @t_2(value = "website") String website, @t_2(value = "offset") int offset, @t_2(value = "widgets") String widgets, Continuation<? super ResponseData<List<NewsData>>> continuation);

    /**
     * Same path as getPostDetail, but detail_id is not marked encoded and referer_cat is always
     * sent, since an int cannot be left out. The response is read as NewsDetail.
     */
    @f_2(value = "posts/{detail_id}")
    Object getPostDetailWithReferer(@i_2(value = "Authorization") String authorization, @s_2(value = "detail_id") String detailId, @t_2(value = "referer_cat") int refererCat, @t_2(value = "dining_award") String diningAward, @t_2(value = "widgets") String widgets, Continuation<? super NewsDetail> continuation);

    /**
     * device_token is a form field, while message and item_type use the same annotation that
     * carries query values in the GET methods. Keep each parameter on the annotation it has now,
     * since moving one changes where it is sent.
     */
    @e_2
    @o_2(value = "posts/{detail_id}/comments")
    Object postComment(@s_2(value = "detail_id") String detailId, @i_2(value = "Authorization") String authorization, @c_2(value = "device_token") String deviceToken, @t_2(value = "message") String message, @t_2(value = "item_type") String itemType, Continuation<? super StatusResult> continuation);

    @f_2(value = "init")
    Object getInit(Continuation<? super InitInfo> continuation);

    @f_2(value = "home")
    Object getHome(Continuation<? super ItrialHomePageData> continuation);

    @e_2
    @o_2(value = "users/notification_status")
    Object postNotificationStatus(@c_2(value = "status") int status, Continuation<? super StatusResult> continuation);

    /**
     * Removes the reaction posted through postReaction, on the same path.
     */
    @b_2(value = "posts/{id}/reactions")
    Object deletePostReaction(@s_2(value = "id") String id, @i_2(value = "Authorization") String authorization, @t_2(value = "device_token") String deviceToken, Continuation<? super StatusResult> continuation);

    @f_2(value = "latest/reviews")
    Object getLatestReviews(Continuation<? super ResponseData<List<ItrialKolUserReviewData>>> continuation);

    @f_2(value = "posts/{detail_id}/near_posts")
    Object getNearPostIdsByFilter(@s_2(value = "detail_id") String detailId, @t_2(value = "filter_id") int filterId, Continuation<? super List<Integer>> continuation);

    /**
     * Same paging and nullable productId as getKolProductReviews. The reviews come from the
     * "normal" list and are typed as ItrialMemberReviewData.
     */
    @f_2(value = "products/normal/reviews")
    Object getNormalProductReviews(@t_2(value = "product_id") Integer productId, @t_2(value = "offset") int offset, @t_2(value = "limit") int limit, Continuation<? super PageData<ItrialMemberReviewData>> continuation);

    @f_2(value = "events/{slug}")
    Object getEventDetail(@s_2(encoded = true, value = "slug") String slug, Continuation<? super ItrialEventDetail> continuation);

    /**
     * Authorised variant of getBubbleCategories. Both use the same path and the same response
     * type.
     */
    @f_2(value = "categories_with_bubbles")
    Object getCategoriesWithBubbles(@i_2(value = "Authorization") String authorization, Continuation<? super ResponseData<List<CategoriesWithBubblesData>>> continuation);

    @f_2(value = "user/profiles")
    Object getUserProfiles(Continuation<? super ItrialUserProfile> continuation);

    /**
     * detailId is an int here, so magazine ids must fit the int range.
     */
    @f_2(value = "emags/{detailId}")
    Object getMagazineDetail(@s_2(value = "detailId") int detailId, @t_2(value = "device_token") String deviceToken, Continuation<? super MagazineDetail> continuation);

    @f_2(value = "posts/{detail_id}/next")
    Object getNextPostWithAuth(@i_2(value = "Authorization") String authorization, @s_2(value = "detail_id") String detailId, @t_2(value = "device_token") String deviceToken, @t_2(value = "filter_id") int filterId, @t_2(value = "dining_award") String diningAward, Continuation<? super NewsDetail> continuation);

    @f_2(value = "member/normal/{user_id}")
    Object getNormalMemberProfile(@s_2(value = "user_id") String userId, Continuation<? super ItrialMemberProfileDetail> continuation);

    /**
     * Shares "auth/login" with postLoginWithVerifyCode. This form sends only email and password,
     * and the other also sends verify_code, mobile and is_subscribe.
     */
    @e_2
    @o_2(value = "auth/login")
    Object postLogin(@c_2(value = "device_token") String deviceToken, @c_2(value = "email") String email, @c_2(value = "password") String password, Continuation<? super LoginResult> continuation);

    /**
     * favor_ids is one String field, so the caller joins the chosen ids into a single value before
     * the call.
     */
    @e_2
    @o_2(value = "users/{user_id}/favors")
    Object postUserFavors(@s_2(value = "user_id") String userId, @c_2(value = "device_token") String deviceToken, @c_2(value = "favor_ids") String favorIds, Continuation<? super StatusResult> continuation);

    /**
     * isSubscribe is a boxed Boolean and may be null. postSignup sends is_subscribe as a String,
     * so the two callers format the value separately.
     */
    @e_2
    @o_2(value = "auth/login")
    Object postLoginWithVerifyCode(@c_2(value = "device_token") String deviceToken, @c_2(value = "verify_code") String verifyCode, @c_2(value = "email") String email, @c_2(value = "mobile") String mobile, @c_2(value = "password") String password, @c_2(value = "is_subscribe") Boolean isSubscribe, Continuation<? super LoginResult> continuation);

    @f_2(value = "member/kols/{user_id}")
    Object getKolMemberProfile(@s_2(value = "user_id") String userId, Continuation<? super ItrialMemberProfileDetail> continuation);

    @f_2(value = "maps/districts")
    Object getMapDistricts(@t_2(value = "device_token") String deviceToken, Continuation<? super List<MapDistricts>> continuation);

    @f_2(value = "bookmarks/posts")
    Object getBookmarkedPosts(@i_2(value = "Authorization") String authorization, @t_2(value = "offset") int offset, @t_2(value = "limit") int limit, Continuation<? super ResponseData<List<MixtureData>>> continuation);

    @f_2(value = "wpcat/posts")
    Object getWpcatPosts(@t_2(value = "id") int id, @t_2(value = "website") String website, @t_2(value = "offset") int offset, @t_2(value = "widgets") String widgets, Continuation<? super ResponseData<List<NewsData>>> continuation);

    /**
     * Authorised variant of getCategoriesAll.
     */
    @f_2(value = "categories")
    Object getCategories(@i_2(value = "Authorization") String authorization, Continuation<? super ResponseData<List<CategoryData>>> continuation);

    /**
     * offset and limit are Strings in this method, unlike most paged calls here, so callers format
     * them themselves.
     */
    @f_2(value = "videos")
    Object getVideos(@t_2(value = "offset") String offset, @t_2(value = "limit") String limit, @t_2(value = "type") String type, @t_2(value = "video_cat_tag_id") String videoCatTagId, @t_2(value = "tag") String tag, Continuation<? super ResponseData<List<VideosListDataDTO>>> continuation);

    /**
     * Same as getPostDetail without the Authorization header, so the request is made as an
     * anonymous reader.
     */
    @f_2(value = "posts/{detail_id}")
    Object getPostDetailBasic(@s_2(encoded = true, value = "detail_id") String detailId, @t_2(value = "dining_award") String diningAward, @t_2(value = "widgets") String widgets, Continuation<? super DetailData> continuation);

    @f_2(value = "keywords/popularity")
    Object getPopularKeywords(Continuation<? super List<HotKeyword>> continuation);

    /**
     * Unlike the other relative paths, this one starts with a slash, so it resolves from the host
     * root and drops any path part of the base URL. Keep the slash if the base URL gains a path
     * segment.
     */
    @o_2(value = "/Prod/events")
    Object postRecommendationEvent(@a_2 AIRecommendedPageViewEventToRecEngineRequestBody aIRecommendedPageViewEventToRecEngineRequestBody, Continuation<? super AIRecommendedPageViewEventToRecEngineResponse> continuation);

    /**
     * The DELETE is declared with hasBody = true because device_token and item_type go as form
     * fields alongside it. A DELETE declared without a body would have nowhere to put them.
     */
    @e_2
    @h_2(method = "DELETE", path = "bookmarks/posts/{detail_id}", hasBody = true)
    Object deleteBookmark(@i_2(value = "Authorization") String authorization, @s_2(value = "detail_id") String detailId, @c_2(value = "device_token") String deviceToken, @c_2(value = "item_type") String itemType, Continuation<? super StatusResult> continuation);

    @f_2(value = "products")
    Object getProductsByCategory(@t_2(value = "category_id") String categoryId, @t_2(value = "offset") int offset, @t_2(value = "limit") int limit, Continuation<? super PageData<RelateProduct>> continuation);

    @f_2(value = "emags")
    Object getMagazines(@t_2(value = "device_token") String deviceToken, @t_2(value = "offset") int offset, @t_2(value = "limit") int limit, Continuation<? super List<MagazineItem>> continuation);

    @f_2(value = "favors")
    Object getFavors(Continuation<? super List<CategoryData>> continuation);

    @e_2
    @o_2(value = "users/{user_id}/email")
    Object postUserEmail(@s_2(value = "user_id") String userId, @c_2(value = "device_token") String deviceToken, @c_2(value = "email") String email, @c_2(value = "verify_code") String verifyCode, Continuation<? super StatusResult> continuation);

    @f_2(value = "hot/products")
    Object getHotProducts(Continuation<? super ResponseData<List<ItrialHotProductData>>> continuation);

    /**
     * This endpoint takes the device token in an X-DEVICE-TOKEN header, not a device_token field
     * or query value as most methods here do.
     */
    @o_2(value = "routes")
    Object postInAppRoute(@a_2 InAppLinkParams inAppLinkParams, @i_2(value = "X-DEVICE-TOKEN") String deviceToken, Continuation<? super DeepLinkResponse> continuation);

    @e_2
    @o_2(value = "wish/products")
    Object postWishProduct(@c_2(value = "product_id") int productId, @c_2(value = "email") String email, Continuation<? super StatusResult> continuation);

    /**
     * Identifies the playlist by playlist_id instead of filter_id. offset and limit page through
     * it.
     */
    @f_2(value = "playlist/videos")
    Object getPlaylistVideosByPlaylist(@t_2(value = "offset") int offset, @t_2(value = "playlist_id") int playlistId, @t_2(value = "device_token") String deviceToken, @t_2(value = "limit") int limit, Continuation<? super ResponseData<List<VideoData>>> continuation);

    @f_2(value = "normal/{user_id}/reviews")
    Object getNormalMemberReviews(@s_2(value = "user_id") String userId, @t_2(value = "offset") int offset, @t_2(value = "limit") int limit, Continuation<? super PageData<ItrialMemberReviewData>> continuation);

    @f_2(value = "categories_with_bubbles")
    Object getBubbleCategories(Continuation<? super ResponseData<List<CategoriesWithBubblesData>>> continuation);

    @f_2(value = "videos/categories")
    Object getVideoCategories(Continuation<? super List<VideoCategoryDTO>> continuation);

    @f_2(value = "products/{slug}")
    Object getProductDetail(@s_2(encoded = true, value = "slug") String slug, Continuation<? super ResponseData<ItrialProductDetail>> continuation);

    /**
     * limit is a String here while offset is an int. only_paid, has_video and skip_video are ints
     * and so always sent, 0 included.
     */
    @f_2(value = "posts")
    Object getPosts(@i_2(value = "Authorization") String authorization, @t_2(value = "filter_id") int filterId, @t_2(value = "offset") int offset, @t_2(value = "from") String from, @t_2(value = "only_paid") int onlyPaid, @t_2(value = "has_video") int hasVideo, @t_2(value = "skip_video") int skipVideo, @t_2(value = "author") String author, @t_2(value = "limit") String limit, @t_2(value = "widgets") String widgets, Continuation<? super ResponseData<List<NewsData>>> continuation);

    @e_2
    @o_2(value = "bookmarks/posts/{detail_id}")
    Object postBookmark(@i_2(value = "Authorization") String authorization, @s_2(value = "detail_id") String detailId, @c_2(value = "device_token") String deviceToken, @c_2(value = "item_type") String itemType, Continuation<? super StatusResult> continuation);

    /**
     * A GET whose query carries the email, so the address appears in the request URL. show_logos
     * is a primitive and always sent.
     */
    @f_2(value = "auth/forget_password")
    Object getForgetPassword(@t_2(value = "email") String email, @t_2(value = "show_logos") boolean showLogos, Continuation<? super StatusResult> continuation);

    @f_2(value = "playlist/videos")
    Object getPlaylistVideosByDevice(@t_2(value = "offset") int offset, @t_2(value = "playlist_id") int playlistId, @i_2(value = "Authorization") String authorization, @t_2(value = "device_token") String deviceToken, @t_2(value = "limit") int limit, Continuation<? super ResponseData<List<VideoData>>> continuation);

    /**
     * postUserFavors with an Authorization header added.
     */
    @e_2
    @o_2(value = "users/{user_id}/favors")
    Object postUserFavorsWithAuth(@i_2(value = "Authorization") String authorization, @s_2(value = "user_id") String userId, @c_2(value = "device_token") String deviceToken, @c_2(value = "favor_ids") String favorIds, Continuation<? super StatusResult> continuation);

    @f_2(value = "nav/bubbles")
    Object getNavBubbles(Continuation<? super List<Bubble>> continuation);

    @f_2(value = "emags/products")
    Object getMagazineProducts(@t_2(value = "device_token") String deviceToken, Continuation<? super List<String>> continuation);

    /**
     * Same DELETE-with-body shape as deleteBookmark. The refresh_token and device_token travel as
     * form fields, and the access token goes in the Authorization header.
     */
    @e_2
    @h_2(method = "DELETE", path = "auth/logout", hasBody = true)
    Object deleteLogout(@i_2(value = "Authorization") String authorization, @c_2(value = "device_token") String deviceToken, @c_2(value = "refresh_token") String refreshToken, Continuation<? super StatusResult> continuation);

    /**
     * Same as getPostDetailWithReferer without the Authorization header.
     */
    @f_2(value = "posts/{detail_id}")
    Object getPostDetailWithCat(@s_2(value = "detail_id") String detailId, @t_2(value = "referer_cat") int refererCat, @t_2(value = "dining_award") String diningAward, @t_2(value = "widgets") String widgets, Continuation<? super NewsDetail> continuation);

    @f_2(value = "kol/{user_id}/reviews")
    Object getKolReviews(@s_2(value = "user_id") String userId, @t_2(value = "is_video") int isVideo, @t_2(value = "offset") int offset, @t_2(value = "limit") int limit, Continuation<? super PageData<ItrialKolUserReviewData>> continuation);

    @o_2(value = "posts/{id}/shares")
    Object postShare(@s_2(value = "id") String id, @i_2(value = "Authorization") String authorization, @t_2(value = "device_token") String deviceToken, Continuation<? super StatusResult> continuation);

    @f_2(value = "posts/search")
    Object searchPosts(@t_2(value = "keyword") String keyword, @t_2(value = "offset") int offset, @t_2(value = "limit") int limit, Continuation<? super ResponseData<List<MixtureData>>> continuation);

    /**
     * Same request as getMagazineDetail, but it returns a retrofit2 Call instead of suspending.
     * Callers outside a coroutine can execute or enqueue it, and each Call instance runs only
     * once.
     */
    @f_2(value = "emags/{detailId}")
    Call<MagazineDetail> getMagazineDetailCall(@s_2(value = "detailId") int detailId, @t_2(value = "device_token") String deviceToken);

    @f_2(value = "inapp-popups")
    Object getInAppPopups(@t_2(value = "cat_tag_ids") String catTagIds, Continuation<? super InAppPopupsData> continuation);

    @e_2
    @o_2(value = "auth/social_login")
    Object postSocialLogin(@c_2(value = "device_token") String deviceToken, @c_2(value = "type") String type, @c_2(value = "social_token") String socialToken, Continuation<? super LoginResult> continuation);

    /**
     * push_enabled is an int, so the caller passes a number, not a boolean.
     */
    @e_2
    @p_2(value = "users/{user_id}/settings")
    Object putUserSettings(@i_2(value = "Authorization") String authorization, @s_2(value = "user_id") String userId, @c_2(value = "push_enabled") int pushEnabled, @c_2(value = "device_token") String deviceToken, Continuation<? super StatusResult> continuation);

    @e_2
    @n_2(value = "users/{user_id}/profile")
    Object patchUserProfile(@i_2(value = "Authorization") String authorization, @s_2(value = "user_id") String userId, @c_2(value = "device_token") String deviceToken, @c_2(value = "nickname") String nickname, Continuation<? super StatusResult> continuation);

    @f_2(value = "keywords/suggestions")
    Object getKeywordSuggestions(@t_2(value = "keyword") String keyword, Continuation<? super List<HotKeyword>> continuation);

    /**
     * getPosts without the Authorization header, with the same filters and paging.
     */
    @f_2(value = "posts")
    Object getPostsFiltered(@t_2(value = "filter_id") int filterId, @t_2(value = "offset") int offset, @t_2(value = "from") String from, @t_2(value = "only_paid") int onlyPaid, @t_2(value = "has_video") int hasVideo, @t_2(value = "skip_video") int skipVideo, @t_2(value = "author") String author, @t_2(value = "limit") String limit, @t_2(value = "widgets") String widgets, Continuation<? super ResponseData<List<NewsData>>> continuation);

    /**
     * code_type is part of the path and chooses which verification flow the code is for. Send
     * whichever of email or mobile the flow needs.
     */
    @e_2
    @o_2(value = "auth/verify_code/{code_type}")
    Object postVerifyCode(@s_2(value = "code_type") String codeType, @c_2(value = "email") String email, @c_2(value = "mobile") String mobile, Continuation<? super VerificationStatus> continuation);

    @f_2(value = "relate/reviews")
    Object getRelatedReviews(@t_2(value = "exclude_id") int excludeId, @t_2(value = "offset") int offset, @t_2(value = "limit") int limit, Continuation<? super ResponseData<List<ItrialKolUserReviewData>>> continuation);

    @f_2(value = "categories")
    Object getCategoriesAll(Continuation<? super ResponseData<List<CategoryData>>> continuation);

    @e_2
    @o_2(value = "auth/signup")
    Object postSignup(@c_2(value = "device_token") String deviceToken, @c_2(value = "email") String email, @c_2(value = "password") String password, @c_2(value = "is_subscribe") String isSubscribe, Continuation<? super LoginResult> continuation);

    /**
     * no_restrict is an int and is always sent.
     */
    @f_2(value = "user/flag")
    Object getUserFlag(@t_2(value = "no_restrict") int noRestrict, Continuation<? super ITrialPopupFlagResult> continuation);

    @f_2(value = "profile/rewards")
    Object getProfileRewards(@t_2(value = "offset") int offset, @t_2(value = "limit") int limit, Continuation<? super PageData<RecordData>> continuation);

    @f_2(value = "tag/reviews/{tag}")
    Object getTagReviews(@s_2(value = "tag") String tag, @t_2(value = "offset") int offset, @t_2(value = "limit") int limit, Continuation<? super PageData<ItrialKolUserReviewData>> continuation);

    @f_2(value = "emags/products/receipts")
    Object getMagazineReceipts(@t_2(value = "offset") int offset, @t_2(value = "limit") int limit, @t_2(value = "device_token") String deviceToken, Continuation<? super ResponseData<List<History>>> continuation);

    @e_2
    @o_2(value = "users/inactive")
    Object postInactiveUser(@c_2(value = "device_token") String deviceToken, Continuation<? super StatusResult> continuation);

    @f_2(value = "reward/intro")
    Object getRewardIntro(Continuation<? super ItrialIntroDescData> continuation);

    /**
     * reaction and device_token use the query-style annotation, not form fields, even though this
     * is a write. Authorization travels as a header.
     */
    @o_2(value = "posts/{id}/reactions")
    Object postReaction(@s_2(value = "id") String id, @t_2(value = "reaction") String reaction, @i_2(value = "Authorization") String authorization, @t_2(value = "device_token") String deviceToken, Continuation<? super StatusResult> continuation);

    /**
     * Like the routes calls, the device token goes in the X-DEVICE-TOKEN header here.
     */
    @f_2(value = "users/checkemail")
    Object getCheckEmail(@t_2(value = "email") String email, @i_2(value = "X-DEVICE-TOKEN") String deviceToken, Continuation<? super VerificationState> continuation);

    /**
     * See getDynamicComponents. Only the type value and the response model differ.
     */
    @f_2(value = "dynamiccomponents")
    Object getFloatingActions(@t_2(value = "device_token") String deviceToken, @t_2(value = "type") String type, Continuation<? super List<FloatingActionConfiguration>> continuation);

    @e_2
    @p_2(value = "users/{user_id}/password")
    Object putPassword(@i_2(value = "Authorization") String authorization, @s_2(value = "user_id") String userId, @c_2(value = "old_password") String oldPassword, @c_2(value = "new_password") String newPassword, Continuation<? super StatusResult> continuation);

    /**
     * Same form-field shape as patchUserProfile with an extra annotation. The avatar is sent as a
     * String field, so the caller encodes the image into that string first.
     */
    @e_2
    @n_2(value = "users/{user_id}/avatar")
    @w_2
    Object patchAvatar(@i_2(value = "Authorization") String authorization, @s_2(value = "user_id") String userId, @c_2(value = "device_token") String deviceToken, @c_2(value = "avatar") String avatar, Continuation<? super StatusResult> continuation);

    /**
     * Same "routes" request as postInAppRoute with the same body and header, but the response is
     * read as NMGInAppLinkData instead of DeepLinkResponse. Pick the method whose model matches
     * the fields the caller needs.
     */
    @o_2(value = "routes")
    Object postInAppLinkData(@a_2 InAppLinkParams inAppLinkParams, @i_2(value = "X-DEVICE-TOKEN") String deviceToken, Continuation<? super NMGInAppLinkData> continuation);

    @o_2(value = "video/reaction")
    Object postVideoReaction(@t_2(value = "video_id") int videoId, @t_2(value = "type") int type, Continuation<? super eh.e_2> continuation);

    /**
     * Like postRecommendationEvent, this path starts with a slash and resolves from the host root,
     * not under the base URL's path.
     */
    @o_2(value = "/Prod/recommendations")
    Object postRecommendations(@a_2 AIRecommendedArticleRequestBody aIRecommendedArticleRequestBody, Continuation<? super AIRecommendedArticlesRespondBody> continuation);
}
