/*
 * Turns each value the splash observes into an action, with the kind fixed at construction. The
 * activity's forceUpdateEventHandler, splashViewModel and dialog listeners do the actual work.
 * Kind 0 runs in the activity's lifecycle scope, while the dialog kinds build and show their
 * dialog at once on the calling thread. A kind outside 0 to 5 does nothing.
 */
package com.tormevia.nmg.activity

import androidx.appcompat.app.AlertDialog
import com.tormevia.nmg.model.InitInfo
import hk.nmplus.mobileapp.R

/**
 * What the splash does with the values it observes, by kind: 0 retries the start-up, 1 logs the
 * app-open ad's status, 2 shows the error dialog, 3 goes on with the init info, 4 shows the
 * force-update dialog and 5 the optional-update dialog.
 */
class SplashCallback(private val activity: SplashActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // Any exception from the version check is passed to the view model as an error string
            // instead of escaping the coroutine.
            0 -> TraceLogger.launch(activity) {
                try {
                    activity.forceUpdateEventHandler.checkVersion()
                } catch (e: Exception) {
                    activity.splashViewModel.fireError(e.toString())
                }
            }

            1 -> TraceLogger.log("appOpenAd - status $value")

            2 -> AlertDialog.Builder(activity)
                .setTitle(R.string.splash_error_title)
                .setMessage((value as Pair<*, *>).first as String?)
                .setCancelable(false)
                .setOnKeyListener(DialogKeyListener(activity))
                .setPositiveButton(R.string.retry, DialogClickListener(activity, 1))
                .show()

            // A null init info is ignored.
            3 -> (value as InitInfo?)?.let(activity.splashViewModel::proceedWithAppConfig)

            // Runs the runnable directly rather than posting it; kind 1 selects the force-update
            // dialog, with the init info's update_url for the button.
            4 -> SplashActivityRunnable(
                activity,
                activity.getString(R.string.update_title),
                activity.getString(R.string.force_update_message),
                (value as InitInfo).update_url,
                1
            ).run()

            // Unlike the forced dialog, this one offers Later, handled by DialogClickListener with
            // kind 0.
            5 -> (value as InitInfo).run {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.update_title)
                    .setMessage(R.string.optional_update_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update_now, SplashUrlClickListener(update_url, activity))
                    .setNegativeButton(R.string.update_later, DialogClickListener(activity, 0))
                    .show()
            }
        }
    }
}
