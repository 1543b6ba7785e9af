package com.tormevia.nmg

import android.app.Application
import com.facebook.FacebookSdk
import com.tormevia.nmg.billing.BillingViewModel
import hk.nmplus.mobileapp.R

/** The application class named in the manifest; `instance` and `getInstance()` reach the one running app. */
class NmgApplication : Application() {
    /** The app-wide billing connection. */
    var billingViewModel: BillingViewModel? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        billingViewModel = BillingViewModel()
        // the splash reads the app id back for its deferred app link
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id))
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token))
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
    }

    companion object {
        @JvmStatic
        lateinit var instance: NmgApplication
            private set
    }
}
