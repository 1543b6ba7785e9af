package androidx.fragment.app;

import android.os.Bundle;

import androidx.appcompat.widget.g4_2;

import com.tormevia.nmg.utils.EventParams;

/** The tracker's records that take the tracker as their first argument. */
public final class t_2 {
    private t_2() {
    }

    /** Records the event {@code name} on the screen that {@code screen} describes. */
    public static void N(g4_2 tracker, String name, EventParams screen) {
        Bundle params = new Bundle();
        params.putString("screen_path", screen.getScreenPath());
        params.putString("screen_name", screen.getScreenName());
        tracker.q(name, params, null);
    }

    /** Records that the article {@code id} (post {@code postId}, from {@code website}) was opened. */
    public static void I(g4_2 tracker, String id, String website, String title, String postId, String publishedTime) {
        Bundle params = new Bundle();
        params.putString("id", id);
        params.putString("website", website);
        params.putString("title", title);
        params.putString("post_id", postId);
        params.putString("published_time", publishedTime);
        tracker.logEvent("article_open", params);
    }
}
