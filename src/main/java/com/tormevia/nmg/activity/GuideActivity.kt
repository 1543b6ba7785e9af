/*
 * Shows the guide layout and opens the main screen when its start button is tapped.
 */
package com.tormevia.nmg.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import hk.nmplus.mobileapp.R

/** The onboarding screen shown once, on the first install; its button goes on to the main screen. */
class GuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        findViewById<android.view.View>(R.id.guide_start).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing here keeps Back on the main screen from returning to the guide.
            finish()
        }
    }
}
