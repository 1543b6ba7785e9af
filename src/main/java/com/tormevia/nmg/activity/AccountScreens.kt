package com.tormevia.nmg.activity

import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.tormevia.nmg.R

/** An account screen the settings tab opens; for now it shows only what it is. */
open class AccountScreenActivity(@StringRes private val title: Int) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b_screen)
        findViewById<TextView>(R.id.screen_title).setText(title)
    }
}

class ModifyPwdActivity : AccountScreenActivity(R.string.b_modify_pwd)

class ContactUsActivity : AccountScreenActivity(R.string.b_contact_us)
