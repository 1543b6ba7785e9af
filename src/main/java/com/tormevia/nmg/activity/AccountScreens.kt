/*
 * Shared plumbing for the account screens. text reads a trimmed field, and send runs a backend
 * call in the screen's lifecycle scope, toggles the progress view around it and routes the answer
 * either to a toast or to the caller's done block. AccountStepActivity turns a title, a message
 * and a button into a one-step screen over a shared layout.
 */
package com.tormevia.nmg.activity

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.R
import com.tormevia.nmg.model.LoginResult
import com.tormevia.nmg.model.StatusResult
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.net.RetrofitClient
import kotlinx.coroutines.launch

fun BaseActivity.text(id: Int) = findViewById<EditText>(id).text.toString().trim()

/**
 * An account screen's backend call, with its progress shown: a refusal (the backend's error object,
 * a false status or a failed call) shows its message; else [done] gets the answer.
 */
fun <T> BaseActivity.send(call: suspend () -> T, done: (T) -> Unit) {
    showLoading()
    lifecycleScope.launch {
        // A call that throws becomes a failure here, so its exception's message is shown instead
        // of escaping the coroutine.
        val result = runCatching { call() }
        // Progress is hidden before either outcome, so done and showMessage both run with the view
        // already gone.
        hideLoading()
        val answer = result.getOrNull()
        // A LoginResult without an access token, or a StatusResult with a false status, is refused
        // with its error's message, which is empty when there is none. Any other answer is refused
        // only when the call threw. A null refusal means success.
        val refusal = when (answer) {
            is LoginResult -> answer.error?.message.orEmpty().takeIf { answer.access_token == null }
            is StatusResult -> answer.error?.message.orEmpty().takeIf { !answer.status }
            else -> result.exceptionOrNull()?.let { it.message.orEmpty() }
        }
        @Suppress("UNCHECKED_CAST")
        if (refusal == null) done(answer as T) else showMessage(refusal)
    }
}

/** An account screen of one step: its title, what the step does and the button that takes it. */
abstract class AccountStepActivity(@StringRes val title: Int, @StringRes val message: Int, @StringRes val button: Int) : BaseActivity() {
    override fun getLayoutId() = R.layout.account_step

    override fun setupViews() {
        findViewById<TextView>(R.id.screen_title).setText(title)
        findViewById<TextView>(R.id.tv_message).setText(message)
        findViewById<Button>(R.id.btn_next).apply { setText(button) }.setOnClickListener { next() }
    }

    abstract fun next()
}

/** The publisher's contact details; the email address opens a mail app. */
class ContactUsActivity : AccountStepActivity(R.string.b_contact_us, R.string.contact_details, R.string.contact_email) {
    /**
     * The button shows the contact address itself, and the mailto link built here addresses a new
     * mail to it.
     */
    override fun next() = startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email))))
}

/** Changes the signed-in user's password: the current one, then the new one twice. */
class ModifyPwdActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_modify_pwd

    override fun setupViews() {
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener { confirm() }
    }

    private fun confirm() {
        val old = text(R.id.et_old_pwd)
        val new = text(R.id.et_new_pwd)
        // Both fields must be filled and the new password must match its repeat before anything is
        // sent.
        if (old.isEmpty() || new.isEmpty()) return showMessage(getString(R.string.pwd_empty))
        if (new != text(R.id.et_new_pwd_again)) return showMessage(getString(R.string.pwd_mismatch))
        // An empty token is sent when no session is stored.
        val token = NmgApplication.getInstance().getPreferences().accessToken.orEmpty()
        send({ RepositoryImp().modifyPwd(token, RetrofitClient.deviceId, old, new) }) {
            showMessage(getString(R.string.pwd_changed))
            finish()
        }
    }
}
