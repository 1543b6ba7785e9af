package com.tormevia.nmg.utils

import androidx.appcompat.widget.g4_2

/** The tracker under its own name: [instance] is g4_2.i. */
object TrackingManager {
    @JvmStatic
    val instance: g4_2 get() = g4_2.i
}
