package com.tormevia.nmg.utils

/** A screen as the tracker names it. */
interface EventCallback {
    fun getScreenPath(): String
    fun getScreenName(): String
}

/** A screen whose events the tracker records with its path and name. */
interface EventParams : EventCallback

/** A screen's tracking: what it is ([b], its EventParams) and the tracker that records it ([c]). */
class ScreenTracking(@JvmField val b: Any, @JvmField val c: Any)

/** Told when a toolbar's back button is clicked. */
fun interface BackButtonListener {
    fun onBackButtonClicked()
}
