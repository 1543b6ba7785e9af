// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served on Maven
// Central). There is no remote config service here: fetchAndActivate activates the defaults, and
// getString reads them. Only the members the app calls. The in-app defaults can also come from an
// XML resource (<defaultsMap><entry><key/><value/></entry>...), read through the running application.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();
    /** Reads a key from the active values, then from the defaults. */
    public final ConfigGetParameterHandler getHandler = new ConfigGetParameterHandler(active, defaults);

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The values a fetch activates (a test sets them). */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        // Replaces the defaults but not the active values, so getString here sees new defaults
        // only after the next activate or fetchAndActivate.
        defaults.clear();
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    /** Activates the defaults; true when that changed the active values. */
    public synchronized Task<Boolean> fetchAndActivate() {
        return activate();
    }

    /** The defaults in an XML resource of the running application. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, Object> values = new HashMap<>();
        try {
            android.app.Application app = (android.app.Application)
                    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            XmlPullParser xml = app.getResources().getXml(resourceId);
            String tag = null, key = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) tag = xml.getName();
                else if (event == XmlPullParser.END_TAG) tag = null;
                else if (event == XmlPullParser.TEXT && "key".equals(tag)) key = xml.getText();
                else if (event == XmlPullParser.TEXT && "value".equals(tag)) values.put(key, xml.getText());
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return setDefaultsAsync(values);
    }

    /** Activates the fetched values (here: the defaults); true when that changed the active values. */
    public synchronized Task<Boolean> activate() {
        boolean changed = !active.equals(defaults);
        active.clear();
        active.putAll(defaults);
        return Tasks.forResult(changed);
    }

    /** The active value of key as a string; "" when it has none. */
    public synchronized String getString(String key) {
        // Reads only the active values, with no fallback, whereas Firebase's getString falls back
        // to the defaults before giving "".
        Object value = active.get(key);
        return value == null ? "" : value.toString();
    }
}
