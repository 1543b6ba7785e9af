/*
 * Declares how a screen describes itself to the tracker. EventParams adds nothing to
 * EventCallback, ScreenTracking pairs a screen with its tracker, and BackButtonListener, being a
 * fun interface, can be given as a lambda.
 */
package com.tormevia.nmg.utils

/** A screen as the tracker names it. */
interface EventCallback {
    fun getScreenPath(): String
    fun getScreenName(): String
}

/** A screen whose events the tracker records with its path and name. */
interface EventParams : EventCallback

/** A screen's tracking: what it is ([screen]) and the tracker that records it ([tracker]). */
class ScreenTracking(@JvmField val screen: EventParams, @JvmField val tracker: TrackingManager)

/** Told when a toolbar's back button is clicked. */
fun interface BackButtonListener {
    fun onBackButtonClicked()
}
