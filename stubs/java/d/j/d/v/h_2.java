// Stand-in for Firebase Cloud Messaging (FirebaseMessaging, under the obfuscated names the app calls:
// h() = getInstance(), field h = its background executor, b() = the blocking token delete, token() = the current token). No
// messaging service exists here: this install's registration token is kept in the app's preferences
// ("fcm", key "token"), and deleting it removes it there.
package d.j.d.v;

import android.content.Context;
import android.content.SharedPreferences;

import common.AppProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class h_2 {
    private static final h_2 INSTANCE = new h_2();

    /** The executor the messaging work runs on. */
    public final Executor h = Executors.newSingleThreadExecutor();

    public static h_2 h() {
        return INSTANCE;
    }

    /** This install's registration token, "" while it has none. */
    public String token() {
        return store().getString("token", "");
    }

    /** Deletes this install's registration token (blocking); push messages no longer reach it. */
    public Void b() {
        store().edit().remove("token").commit();
        return null;
    }

    private static SharedPreferences store() {
        return AppProvider.getApplication().getSharedPreferences("fcm", Context.MODE_PRIVATE);
    }
}
