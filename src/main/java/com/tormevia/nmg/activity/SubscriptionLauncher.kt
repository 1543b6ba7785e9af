/*
 * Holds two entry points: a handler for deferred app link data that opens the link's target inside
 * this app, and start, which opens the subscription plans.
 */
package com.tormevia.nmg.activity

import android.app.Activity
import android.content.Intent
import com.facebook.applinks.AppLinkData
import common.AppProvider

/** Opens the link of a deferred app link (one the user followed before installing) in the app. */
class SubscriptionLauncher : AppLinkData.CompletionHandler {
    override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
        // No data or no target URI means nothing opens.
        val uri = appLinkData?.targetUri ?: return
        val app = AppProvider.getApplication()
        // Started from the application context, so NEW_TASK is required; setPackage keeps the VIEW
        // intent inside this app instead of offering it to other apps.
        app.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(app.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        /** Opens the subscription plans; [fromPaidZone] goes along as the "from_paid_zone" extra. */
        @JvmStatic
        fun start(activity: Activity, fromPaidZone: Boolean) {
            activity.startActivity(Intent(activity, SubscriptionActivity::class.java).putExtra("from_paid_zone", fromPaidZone))
        }
    }
}
