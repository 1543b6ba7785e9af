/*
 * Validates the two fields, then sends the email, the password and the push token through send. On
 * an answer that carries a token, it writes the session to preferences, tells the tracker, posts
 * LoginSuccess and closes.
 */
package com.tormevia.nmg.activity

import android.content.Context
import android.content.Intent
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.R
import com.tormevia.nmg.model.NmgMessageEvent
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.utils.TrackingManager
import com.google.firebase.messaging.FirebaseMessaging
import org.greenrobot.eventbus.EventBus

/**
 * Email sign-in (AuthenticationActivity is this screen under its other name): the backend's tokens
 * become the stored session, the tracker follows the user, and LoginSuccess tells the pages.
 */
open class LoginActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_login

    override fun setupViews() {
        findViewById<android.view.View>(R.id.btn_login).setOnClickListener { signIn() }
    }

    private fun signIn() {
        val email = text(R.id.et_email)
        val pwd = text(R.id.et_password)
        if (email.isEmpty() || pwd.isEmpty()) return showMessage(getString(R.string.login_empty))
        send({ RepositoryImp().loginWithEmail(email, pwd, FirebaseMessaging.getInstance().token.result) }) { login ->
            NmgApplication.getInstance().getPreferences().apply {
                // The token is stored with the Bearer scheme prefix, so callers such as
                // ModifyPwdActivity pass the value as it is.
                accessToken = "Bearer " + login.access_token
                refreshToken = login.refresh_token
                userId = login.user_id
                tokenExpireTime = login.expires_in
                isLoggedIn = true
            }
            TrackingManager.instance.setUserId(login.user_id)
            // This is posted after the session is written, so subscribers that read preferences on
            // this event see the signed-in state.
            EventBus.getDefault().post(NmgMessageEvent.LoginSuccess())
            finish()
        }
    }

    companion object {
        /**
         * Opens this class itself; AuthenticationActivity has its own launcher.
         */
        fun start(context: Context) = context.startActivity(Intent(context, LoginActivity::class.java))
    }
}
