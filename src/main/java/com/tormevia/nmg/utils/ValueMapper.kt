/*
 * A function object whose mapping is fixed by the kind given at construction, so one class serves
 * as many LiveData mappers. An unknown kind throws only on the first invoke, not when the object
 * is built.
 */
package com.tormevia.nmg.utils

import com.tormevia.nmg.utils.interfaces.ForceUpdateEventHandler.VersionCheck

/** The splash and map-search mapping functions, chosen by kind. */
class ValueMapper(private val kind: Int) : (Any?) -> Any? {
    /**
     * The casts are not checked against the kind. Kind 21 accepts a null VersionCheck and gives
     * null, kind 24 throws on null, and kind 9 throws on anything that is not a Pair.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        // (event, init info) -> the init info
        9 -> (value as Pair<*, *>).second
        // map search: a camera move (nothing follows them)
        7 -> Unit
        // map search: the selected camera position, as it is
        8 -> value
        // version check -> the init info it was made from
        21 -> (value as VersionCheck?)?.info
        // force-update event -> Unit, a plain trigger
        22, 23 -> Unit
        // version check -> the init info to go on with, when no update is asked for
        24 -> (value as VersionCheck).takeIf { it.update == VersionCheck.Update.NONE }?.info
        else -> throw IllegalArgumentException("kind $kind")
    }
}
