package androidx.fragment.app;

import android.os.Bundle;

import androidx.appcompat.widget.g4_2;

import com.tormevia.nmg.utils.EventParams;

/** The tracker's event records, taking the tracker as their first argument. */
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
}
