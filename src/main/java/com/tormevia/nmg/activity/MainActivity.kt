package com.tormevia.nmg.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import hk.nmplus.mobileapp.R

/** The main screen, which the splash leaves for. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
