/*
 * Clears the stored session through AppComponent's preferences: both tokens and the user id become
 * null, and the expiry time becomes 0.
 */
package lib.shared.app.util

import di.AppComponent

/** The signed-in session kept on this device. */
object CacheManager {
    /** Forgets the session's tokens and user, so the app is signed out. */
    fun clearSession() {
        // preferences builds a new AppPreferences on each read, so apply keeps all four writes on
        // a single instance.
        AppComponent.getInstance().preferences.apply {
            accessToken = null
            token = null
            userId = null
            tokenExpireTime = 0
        }
    }
}
