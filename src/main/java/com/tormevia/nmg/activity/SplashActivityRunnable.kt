/*
 * Shows the splash's update dialog when run with kind 1; every other kind does nothing.
 */
package com.tormevia.nmg.activity

import androidx.appcompat.app.AlertDialog
import hk.nmplus.mobileapp.R

/** Splash UI work run on the main thread; kind 1 shows the force-update dialog, which stays until the app is updated. */
class SplashActivityRunnable(
    private val activity: SplashActivity,
    private val title: String?,
    private val subtitle: String?,
    private val url: String?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // Skipped while the activity is finishing, so no dialog is shown over a closing screen.
        if (kind == 1 && !activity.isFinishing) {
            // Not cancelable, so neither Back nor a tap outside dismisses it through the default
            // handling; the update button hands title, subtitle and url to
            // SplashDialogClickListener.
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(subtitle)
                .setCancelable(false)
                .setOnKeyListener(DialogKeyListener(activity))
                .setPositiveButton(R.string.update_now, SplashDialogClickListener(activity, title, subtitle, url))
                .show()
        }
    }
}
