package androidx.fragment.app;

import android.os.Bundle;

import androidx.appcompat.widget.g4_2;

/** The tracker's article records, taking the tracker as their first argument. */
public final class t_2 {
    private t_2() {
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
