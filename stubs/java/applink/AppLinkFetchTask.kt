/*
 * The five constructor arguments are stored, but run never reads them.
 */
package applink

import android.content.Context
import com.facebook.applinks.AppLinkData

/**
 * Stand-in for the Facebook SDK's deferred app-link fetch, which asks Facebook's app-link server for
 * a link the user followed before installing. No such server exists here, so the fetch always finds
 * that no link is waiting and tells the handler so.
 */
class AppLinkFetchTask(
    private val context: Context,
    private val applicationId: String?,
    private val handler: AppLinkData.CompletionHandler,
    private val kind: Int,
    private val followRedirects: Boolean,
) : Runnable {
    override fun run() {
        handler.onDeferredAppLinkDataFetched(null)
    }
}
