/*
 * Registers a new account from the email and password fields, blocked while agreementUnchecked is
 * true.
 */
package com.tormevia.nmg.activity

import android.view.View
import android.widget.CheckBox
import com.tormevia.nmg.R
import com.tormevia.nmg.net.NumberUtil
import com.tormevia.nmg.net.RepositoryImp
import com.google.firebase.messaging.FirebaseMessaging

/** Sign-up with email and password, once the terms box is checked (RegisterAgreementListener keeps [agreementUnchecked]). */
class RegisterActivityV2 : BaseActivity() {
    @JvmField
    var agreementUnchecked = true

    override fun getLayoutId() = R.layout.activity_register_v2

    override fun setupViews() {
        findViewById<CheckBox>(R.id.agreement_check).setOnCheckedChangeListener(RegisterAgreementListener(this))
        findViewById<View>(R.id.btn_register).setOnClickListener { register() }
    }

    private fun register() {
        // Returns right after the prompt, so nothing is sent.
        if (agreementUnchecked) return showMessage(getString(R.string.register_agree_first))
        // The messaging token is read synchronously, reduced by NumberUtil and parsed as a Long.
        // If the result is not a number or is too long for a Long, toLongOrNull gives null and 0
        // is sent instead.
        val cgm = NumberUtil.getNumericalString(FirebaseMessaging.getInstance().token.result).toLongOrNull() ?: 0L
        // The block passed to send after the request shows the done message and closes the screen.
        send({ RepositoryImp().signup(text(R.id.et_email), text(R.id.et_password), cgm.toString(), false) }) {
            showMessage(getString(R.string.register_done))
            finish()
        }
    }
}
