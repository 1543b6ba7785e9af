package androidx.appcompat.widget;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import d.s.a.q.t_2;

import com.tormevia.nmg.model.UserInfo;
import com.tormevia.nmg.utils.DeepLinkData;
import com.tormevia.nmg.utils.PerformanceMetricEvent;

/**
 * The app's tracker: screen views, deep links, performance traces and the user they belong to. No
 * analytics service exists here, so each record goes to the log under the tag "Tracker".
 */
public class g4_2 {
    public static final g4_2 i = new g4_2();
    public static final g4_2 instance = i;

    /** The deep link the app was opened with. */
    public DeepLinkData f;
    private String userId;

    /** Records that the app was opened with {@code link}. */
    public void m(DeepLinkData link) {
        record("deep_link", "url=" + link.getUrl() + " source=" + link.getSource() + " install=" + link.getInstallState());
    }

    /** Starts timing {@code event}. */
    public void g(PerformanceMetricEvent event) {
        record("trace_start", event.name() + " at " + SystemClock.elapsedRealtime());
    }

    /** Records a screen view of {@code path} of the given content type. */
    public void w(Bundle params, String path, String type) {
        record("screen_view", "path=" + path + " type=" + type + (params == null ? "" : " " + params));
    }

    /** Sets the user that later records belong to. */
    public void e(String userId) {
        this.userId = userId;
        record("user_id", userId);
    }

    /** Records the event {@code name} on the screen of {@code activity}, if any. */
    public void q(String name, Bundle params, android.app.Activity activity) {
        record(name, (activity == null ? "" : activity.getClass().getSimpleName()) + (params == null ? "" : " " + params));
    }

    /** Records a view of the screen that {@code screen} describes. */
    public void x(com.tormevia.nmg.utils.EventCallback screen) {
        record("screen_view", "path=" + screen.getScreenPath() + " name=" + screen.getScreenName());
    }

    /** Sets the user that later records belong to. */
    public void setUserId(String userId) {
        e(userId);
    }

    /** Records the signed-in user's profile (null when signed out) for later records. */
    public void setUserProperties(UserInfo user) {
        record("user_properties", user == null ? "none" : "user_id=" + user.getUser_id()
                + " subscribed=" + user.getHas_valid_subscription());
    }

    /** Records a screen view of {@code path} of the given content type. */
    public void trackScreen(String path, String type, Bundle params) {
        w(params, path, type);
    }

    /** Records the event {@code name} on {@code page}. */
    public void trackEvent(String name, Bundle params, t_2 page) {
        trackEvent(name, params, page.x());
    }

    /** Records that the user turns push messages on or off on {@code page}. */
    public void trackPushSwitch(boolean on, t_2 page) {
        record("push_switch", "on=" + on + " page=" + page.x());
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
        record(name, params + " page=" + pageViewUrl);
    }

    public void logEvent(String name, Bundle params) {
        record(name, String.valueOf(params));
    }

    /** Records the opening of the article at list position {@code position} (from 1) of the recommended list. */
    public void A(int position, String id, String title, String nature) {
        record("recommended_article_open", "position=" + position + " id=" + id + " title=" + title + " nature=" + nature);
    }

    protected void record(String name, String detail) {
        Log.i("Tracker", name + " [user " + userId + "] " + detail);
    }
}
