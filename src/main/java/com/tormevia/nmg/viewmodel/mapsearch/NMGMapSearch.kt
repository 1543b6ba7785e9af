/*
 * Two enums grouped under one object, with no behaviour of their own.
 */
package com.tormevia.nmg.viewmodel.mapsearch

/** The kinds of map camera gestures. */
object NMGMapSearch {
    enum class Gesture { Zoom, Shrink }

    enum class GestureType { Click, Movement }
}
