/*
 * Turns each tracking call into one info line under the "Tracker" log tag. Every call goes through
 * record, which adds the event name and the user id last given to setUserId. The overloads differ
 * only in how they build the detail text: from an Activity, from an EventCallback's screen path,
 * or from a Bundle's toString. The static instance keeps the user id and the ad size between calls
 * for everyone who uses it.
 */
package com.tormevia.nmg.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.tormevia.nmg.model.UserInfo;

/**
 * The app's tracker: screen views, deep links, performance traces and the user they belong to. No
 * analytics service exists here, so each record goes to the log under the tag "Tracker".
 */
public class TrackingManager {
    public static final TrackingManager instance = new TrackingManager();

    /** The deep link the app was opened with. */
    public DeepLinkData deepLink;
    /**
     * Null until setUserId runs, so earlier records print "null" as the user.
     */
    private String userId;

    /** Records that the app was opened with {@code link}. */
    public void trackDeepLink(DeepLinkData link) {
        // Only logs the link; it does not store it in the deepLink field.
        record("deep_link", "url=" + link.getUrl() + " source=" + link.getSource() + " install=" + link.getInstallState());
    }

    /** Starts timing {@code event}. */
    public void startTrace(PerformanceMetricEvent event) {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, so the logged
        // value is a start mark, not a wall-clock time.
        record("trace_start", event.name() + " at " + SystemClock.elapsedRealtime());
    }

    /** Records a screen view of {@code path} of the given content type. */
    public void trackScreen(Bundle params, String path, String type) {
        // A null Bundle adds nothing; any other Bundle is appended through its toString.
        record("screen_view", "path=" + path + " type=" + type + (params == null ? "" : " " + params));
    }

    /** Sets the user that later records belong to. */
    public void setUserId(String userId) {
        this.userId = userId;
        // The field is set before record runs, so this record already carries the new id.
        record("user_id", userId);
    }

    /** Records the event {@code name} on the screen of {@code activity}, if any. */
    public void trackEvent(String name, Bundle params, Activity activity) {
        // Only the activity's simple class name is logged as the screen. A null activity leaves
        // that part empty.
        record(name, (activity == null ? "" : activity.getClass().getSimpleName()) + (params == null ? "" : " " + params));
    }

    /** Records a view of the screen that {@code screen} describes. */
    public void trackScreenView(EventCallback screen) {
        record("screen_view", "path=" + screen.getScreenPath() + " name=" + screen.getScreenName());
    }

    /** Records the signed-in user's profile (null when signed out) for later records. */
    public void setUserProperties(UserInfo user) {
        // Logs the profile only. userId is left as it is, so later records keep the id from
        // setUserId.
        record("user_properties", user == null ? "none" : "user_id=" + user.getUser_id()
                + " subscribed=" + user.getHas_valid_subscription());
    }

    /** Records the event {@code name} on {@code page}. */
    public void trackEvent(String name, Bundle params, EventCallback page) {
        // Delegates to the String overload, with the page's screen path standing in as the page
        // URL.
        trackEvent(name, params, page.getScreenPath());
    }

    /** Records that the user turns push messages on or off on {@code page}. */
    public void trackPushSwitch(boolean on, EventCallback page) {
        record("push_switch", "on=" + on + " page=" + page.getScreenPath());
    }

    private int adWidth;
    private int adHeight;

    /** Sets the size of the app's ad slots, which later ad records carry. */
    public void setAdSize(int width, int height) {
        adWidth = width;
        adHeight = height;
        record("ad_size", width + "x" + height);
    }

    /** Records that {@code bubbles} came into view on the home tab. */
    public void trackBubbleImpressions(java.util.List<com.tormevia.nmg.model.Bubble> bubbles) {
        StringBuilder names = new StringBuilder();
        // The separator is added only once names is non-empty, so there is no leading comma. An
        // empty list records an empty detail.
        for (com.tormevia.nmg.model.Bubble bubble : bubbles) names.append(names.length() == 0 ? "" : ",").append(bubble.getName());
        record("bubble_impression", names.toString());
    }

    /** Records a click on the bubble at {@code position} (from 1), on the page at {@code location} (null off a category). */
    public void trackBubbleClick(int position, String name, String location) {
        record("bubble_click", "position=" + position + " name=" + name + " location=" + location);
    }

    /** Records a view of the screen at {@code path}. */
    public void trackScreenView(String path, String screenClass, Bundle params) {
        record("screen_view", "path=" + path + " class=" + screenClass + (params == null ? "" : " " + params));
    }

    /** Records a move between home tabs, {@code toLeft} when to a lower index. */
    public void trackTabSwitch(boolean toLeft, String path) {
        record("tab_switch", (toLeft ? "left" : "right") + " path=" + path);
    }

    public void trackCategoryView(String category) {
        record("category_view", category);
    }

    /** Records {@code name} with its params, on the page at {@code pageViewUrl}. */
    public void trackEvent(String name, Bundle params, String pageViewUrl) {
        // params is concatenated as it is, so a null Bundle prints "null" here, unlike the
        // overloads above.
        record(name, params + " page=" + pageViewUrl);
    }

    public void logEvent(String name, Bundle params) {
        // String.valueOf also turns a null Bundle into "null".
        record(name, String.valueOf(params));
    }

    /** Records the opening of the article at list position {@code position} (from 1) of the recommended list. */
    public void trackRecommendedArticleOpen(int position, String id, String title, String nature) {
        record("recommended_article_open", "position=" + position + " id=" + id + " title=" + title + " nature=" + nature);
    }

    /** Records the event {@code name} on the screen that {@code screen} describes. */
    public void trackEvent(String name, EventParams screen) {
        Bundle params = new Bundle();
        params.putString("screen_path", screen.getScreenPath());
        params.putString("screen_name", screen.getScreenName());
        // The cast selects the Activity overload. A bare null would be ambiguous among the
        // Activity, EventCallback and String overloads.
        trackEvent(name, params, (Activity) null);
    }

    /** Records that the article {@code id} (post {@code postId}, from {@code website}) was opened. */
    public void trackArticleOpen(String id, String website, String title, String postId, String publishedTime) {
        Bundle params = new Bundle();
        params.putString("id", id);
        params.putString("website", website);
        params.putString("title", title);
        params.putString("post_id", postId);
        params.putString("published_time", publishedTime);
        // Goes through logEvent, so the Bundle's toString is the whole detail text.
        logEvent("article_open", params);
    }

    /**
     * Every public method ends here. Because it is protected, a subclass can send the records
     * elsewhere by overriding it.
     */
    protected void record(String name, String detail) {
        Log.i("Tracker", name + " [user " + userId + "] " + detail);
    }
}
