package androidx.compose.foundation.text.input.internal;

import android.util.Log;

/** The app's shared debug-log call: {@code prefix + value} under {@code tag}. */
public final class e1_2 {
    public static void Q(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }
}
