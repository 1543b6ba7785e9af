/*
 * Static helpers that read the activity's night mode and set the contrast of the status-bar icons.
 */
package lib.theme.bar.api;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.core.view.WindowInsetsControllerCompat;

/** The app's system-bar helpers. */
public final class SystemBars {
    /**
     * Private, so the class is never instantiated.
     */
    private SystemBars() {
    }

    /** Whether the activity shows in the dark (night) theme. */
    public static boolean isNightMode(Activity activity) {
        // Masks uiMode down to its night bits, so other flags do not affect the result.
        // UI_MODE_NIGHT_UNDEFINED counts as not night.
        int night = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Dark status-bar icons (for a light status bar) when light is true. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView()).setAppearanceLightStatusBars(light);
    }
}
