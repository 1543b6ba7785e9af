/*
 * Reads versionName from the package manager on every access, giving "" when the manifest sets
 * none.
 */
package com.tormevia.nmg.utils

import common.AppProvider

/** The running app's own configuration: its version, as the manifest gives it. */
object AppConfig {
    val versionName: String
        get() = AppProvider.getApplication().let {
            it.packageManager.getPackageInfo(it.packageName, 0).versionName.orEmpty()
        }
}
