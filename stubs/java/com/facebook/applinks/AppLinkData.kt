/*
 * Carries only a target link and is built through a public constructor, whereas the Facebook SDK's
 * AppLinkData is created by the SDK and also offers fetchDeferredAppLinkData.
 */
package com.facebook.applinks

import android.net.Uri

/**
 * Stand-in for the Facebook SDK's app-link data (its facebook-applinks library is not served on Maven
 * Central): the link a deferred app-link fetch hands back.
 */
class AppLinkData(val targetUri: Uri?) {
    fun interface CompletionHandler {
        fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?)
    }
}
