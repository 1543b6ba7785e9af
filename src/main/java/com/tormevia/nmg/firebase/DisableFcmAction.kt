/*
 * Deletes the Firebase messaging token when invoked, and prints any exception instead of throwing
 * it.
 */
package com.tormevia.nmg.firebase

import com.google.firebase.messaging.FirebaseMessaging

object DisableFcmAction:  Function0<Unit> {
    override fun invoke() {
        try {
            FirebaseMessaging.getInstance().deleteToken()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
