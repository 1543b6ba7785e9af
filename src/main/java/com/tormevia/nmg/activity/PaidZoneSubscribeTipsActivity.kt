/*
 * Shows the paid-zone subscribe prompt and wires its two buttons to PaidZoneClickListener, which
 * gets this activity and a kind telling the buttons apart.
 */
package com.tormevia.nmg.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import hk.nmplus.mobileapp.R

/** Tells a reader of the paid zone to subscribe: close, or go to the subscription plans. */
class PaidZoneSubscribeTipsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paid_zone_subscribe_tips)
        // Kind 0 marks the close button and kind 1 the subscribe button.
        findViewById<android.view.View>(R.id.tips_close).setOnClickListener(PaidZoneClickListener(this, 0))
        findViewById<android.view.View>(R.id.tips_subscribe).setOnClickListener(PaidZoneClickListener(this, 1))
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
