/*
 * Gives the sign-in screen a second class name with its own launcher; all of its behaviour comes
 * from LoginActivity.
 */
package com.tormevia.nmg.activity

import android.content.Context
import android.content.Intent

/** The sign-in screen under the name the email verification opens. */
class AuthenticationActivity : LoginActivity() {
    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AuthenticationActivity::class.java))
        }
    }
}
