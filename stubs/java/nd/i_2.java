// Stand-in for Firebase Remote Config's parameter getter (firebase-config is not served on Maven
// Central), under the name the app calls. It reads a key from the activated values first, then from
// the defaults; only the members the app calls.
package nd;

import android.util.Log;
import java.util.Map;
import java.util.regex.Pattern;

public final class i_2 {
    /** Values that read as true, and as false (an empty value is false). */
    public static final Pattern e = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern f = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    /** The activated values, and the defaults. */
    public final Cache c;
    public final Cache d;

    public i_2(Map<String, Object> activated, Map<String, Object> defaults) {
        c = new Cache(activated);
        d = new Cache(defaults);
    }

    /** The value of key in cache as a string; null when it holds none. */
    public static String d(Cache cache, String key) {
        Object value = cache.c().get(key);
        return value == null ? null : value.toString();
    }

    /** Tells the listeners of activated values that key was read; there are none here. */
    public void b(String key, Map<String, Object> container) {
    }

    /** The value of key, activated before default; "" when neither holds it. */
    public String e(String key) {
        String value = d(c, key);
        if (value == null) value = d(d, key);
        return value == null ? "" : value;
    }

    public static void f(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }

    /** One set of values. */
    public static final class Cache {
        private final Map<String, Object> values;

        Cache(Map<String, Object> values) {
            this.values = values;
        }

        public Map<String, Object> c() {
            return values;
        }
    }
}
