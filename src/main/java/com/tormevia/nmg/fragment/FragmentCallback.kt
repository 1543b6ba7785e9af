/*
 * Passes a dialog's result to its host by kind: kind 3 stores the value in a map search activity's
 * regionChanges, and any other kind throws on the first call.
 */
package com.tormevia.nmg.fragment

import com.tormevia.nmg.activity.MapSearchActivity

/** What a dialog fragment hands back to its screen, chosen by kind. */
class FragmentCallback(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // map search: the region picked in the region dialog
            3 -> (target as MapSearchActivity).vm.regionChanges.value = value
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
