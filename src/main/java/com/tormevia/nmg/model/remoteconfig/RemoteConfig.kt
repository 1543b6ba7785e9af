/*
 * Models the tracking dimensions a remote-config variant carries; Dimension exposes index and
 * param as name and value.
 */
package com.tormevia.nmg.model.remoteconfig

data class Tracking(val dimensions: MutableList<Dimension>? = null)

/** An analytics dimension: its index and the value sent under it. */
data class Dimension(val index: String, val param: String) {
    /** The names the article tracking reads. */
    val name get() = index
    val value get() = param
}
