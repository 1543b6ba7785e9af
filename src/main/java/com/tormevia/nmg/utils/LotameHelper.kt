/*
 * A stateless object whose instance returns the object itself, so instance.sendCategoryName and a
 * direct call both write one info line to the log.
 */
package com.tormevia.nmg.utils

import android.util.Log

/**
 * The audience-data helper: reports the categories a reader views. No audience service exists
 * here, so each report goes to the log under the tag "Lotame".
 */
object LotameHelper {
    val instance: LotameHelper get() = this

    fun sendCategoryName(name: String) {
        Log.i("Lotame", "category $name")
    }
}
