package com.tormevia.nmg

import com.tormevia.nmg.utils.AppPreferences

/** `NmgApplication.getInstance()` as Kotlin callers write it; the same app as `instance`. */
fun NmgApplication.Companion.getInstance(): NmgApplication = instance

/** The running app's preferences. */
fun NmgApplication.getPreferences(): AppPreferences = AppPreferences(this)
