/*
 * Small helpers for views, fragments and notification settings. launchAsync uses lifecycleScope,
 * which is cancelled when the fragment is destroyed, not when its view is. So code in the block
 * must not touch the view after the view is gone.
 */
package lib.helper.base.ext.widget

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Takes the Java listener type, so Kotlin callers pass a lambda through SAM conversion.
 */
fun View.onClick(listener: View.OnClickListener) = setOnClickListener(listener)

/** Runs [block] off the main thread while the fragment lives. */
fun Fragment.launchAsync(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch(Dispatchers.IO, block = block)

/** Opens the system screen of this app's notification settings. */
fun openNotificationSettings(context: Context) {
    // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
    // start the screen.
    context.startActivity(
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

object ViewUtils {
    /** Whether the app may show notifications (the push switch's state). */
    @JvmStatic
    fun isLoggedIn(context: Context) = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
