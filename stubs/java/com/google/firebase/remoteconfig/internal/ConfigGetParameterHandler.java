// Stand-in for Firebase Remote Config's parameter getter (firebase-config is not served on Maven
// Central). It reads a key from the activated values first, then from the defaults; only the
// members the app calls.
package com.google.firebase.remoteconfig.internal;

import android.util.Log;
import java.util.Map;
import java.util.regex.Pattern;

public final class ConfigGetParameterHandler {
    /** Values that read as true, and as false (an empty value is false). */
    public static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    /** The activated values, and the defaults. */
    public final ConfigCacheClient activatedConfigsCache;
    public final ConfigCacheClient defaultConfigsCache;

    public ConfigGetParameterHandler(Map<String, Object> activated, Map<String, Object> defaults) {
        activatedConfigsCache = new ConfigCacheClient(activated);
        defaultConfigsCache = new ConfigCacheClient(defaults);
    }

    /** The value of key in cache as a string; null when it holds none. */
    public static String getStringFromCache(ConfigCacheClient cache, String key) {
        Object value = cache.getBlocking().get(key);
        return value == null ? null : value.toString();
    }

    /** Tells the listeners of activated values that key was read; there are none here. */
    public void callListeners(String key, Map<String, Object> container) {
    }

    /** The value of key, activated before default; "" when neither holds it. */
    public String getString(String key) {
        String value = getStringFromCache(activatedConfigsCache, key);
        if (value == null) value = getStringFromCache(defaultConfigsCache, key);
        // Neither calls callListeners on an activated hit nor logs a missing key, both of which
        // the Firebase handler does before giving "".
        return value == null ? "" : value;
    }

    public static void logParameterValueDoesNotExist(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }

    /** One set of values. */
    public static final class ConfigCacheClient {
        private final Map<String, Object> values;

        ConfigCacheClient(Map<String, Object> values) {
            // Holds the caller's map itself, so changes made through FirebaseRemoteConfig show
            // here at once; Firebase's cache holds a ConfigContainer instead.
            this.values = values;
        }

        public Map<String, Object> getBlocking() {
            return values;
        }
    }
}
