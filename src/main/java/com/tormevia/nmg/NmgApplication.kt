/*
 * Publishes itself through the companion as soon as onCreate starts, then builds the billing model
 * and configures the Facebook SDK. It also keeps the signed-in id in memory and hands out the
 * stored settings.
 */
package com.tormevia.nmg

import android.app.Application
import com.facebook.FacebookSdk
import com.tormevia.nmg.billing.BillingViewModel
import com.tormevia.nmg.utils.AppPreferences
import hk.nmplus.mobileapp.R

/** The application class named in the manifest; `instance` and `getInstance()` reach the one running app. */
class NmgApplication : Application() {
    /** The app-wide billing connection. */
    var billingViewModel: BillingViewModel? = null

    override fun onCreate() {
        super.onCreate()
        // This is set before anything else so that code created below can already reach the app;
        // reading instance earlier throws, because it is lateinit.
        instance = this
        billingViewModel = BillingViewModel()
        // the splash reads the app id back for its deferred app link
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id))
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token))
        // The id and token are set first so that the SDK finds them when it initializes.
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
    }

    companion object {
        @JvmStatic
        lateinit var instance: NmgApplication
            @JvmName("instance") get
            private set

        /** The running app, as Java and the account pages ask for it. */
        @JvmStatic
        fun getInstance() = instance
    }

    /** The signed-in user's id as the server gave it; "0" when signed out. */
    private var uid = "0"

    fun getUid() = uid

    fun setUid(uid: String) {
        this.uid = uid
    }

    /**
     * Each call builds a new AppPreferences over this context.
     */
    fun getPreferences() = AppPreferences(this)
}
