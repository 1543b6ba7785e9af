package com.tormevia.nmg.activity

import android.view.View
import android.widget.CheckBox
import com.tormevia.nmg.R
import com.tormevia.nmg.net.NumberUtil
import com.tormevia.nmg.net.RepositoryImp
import d.j.d.v.h_2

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
        if (agreementUnchecked) return showMessage(getString(R.string.register_agree_first))
        val cgm = NumberUtil.getNumericalString(h_2.h().token()).toLongOrNull() ?: 0L
        send({ RepositoryImp().signup(text(R.id.et_email), text(R.id.et_password), cgm.toString(), false) }) {
            showMessage(getString(R.string.register_done))
            finish()
        }
    }
}
