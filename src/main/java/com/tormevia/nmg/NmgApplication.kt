package com.tormevia.nmg

import android.app.Application

/** The application class named in the manifest; `instance` and `getInstance()` reach the one running app. */
class NmgApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        @JvmStatic
        lateinit var instance: NmgApplication
            private set
    }
}
