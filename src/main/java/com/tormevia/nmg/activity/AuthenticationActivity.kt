package com.tormevia.nmg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import hk.nmplus.mobileapp.R

/** The sign-in screen: for now the email login's layout. */
class AuthenticationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_login)
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AuthenticationActivity::class.java))
        }
    }
}
