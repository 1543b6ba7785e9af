/*
 * Every field has a default, so DeepLinkData() is an empty link.
 */
package com.tormevia.nmg.utils

/** A link the app was opened with: its path and query parameters, and where it came from. */
data class DeepLinkData(
    val url: String = "",
    val path: String = "",
    val params: Map<String, String> = emptyMap(),
    val source: String? = null,
    var installState: String? = null,
) {
    /**
     * EMPTY is one shared instance, visible to Java as a static field. Since installState is a
     * var, a value set on EMPTY is seen by every holder of it.
     */
    companion object {
        @JvmField
        val EMPTY = DeepLinkData()
    }
}
