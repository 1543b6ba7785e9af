// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging is not served on
// Maven Central), with the members the app calls. No messaging service exists here: this install's
// registration token is kept in the app's preferences ("fcm", key "token"), and deleting it removes
// it there.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import common.AppProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** The executor the messaging work runs on. */
    private final Executor executor = Executors.newSingleThreadExecutor();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** This install's registration token, "" while it has none. */
    public Task<String> getToken() {
        // Reads only a saved value and never creates one; Firebase's getToken gets a token from
        // FCM, registering the install when it has none.
        return Tasks.forResult(store().getString("token", ""));
    }

    /** Deletes this install's registration token; push messages no longer reach it. */
    public Task<Void> deleteToken() {
        return Tasks.call(executor, () -> {
            store().edit().remove("token").commit();
            return null;
        });
    }

    private static SharedPreferences store() {
        return AppProvider.getApplication().getSharedPreferences("fcm", Context.MODE_PRIVATE);
    }
}
