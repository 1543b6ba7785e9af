package com.tormevia.nmg.utils

import androidx.appcompat.widget.g4_2

/** The app's tracker under its real name; `TrackingManager.instance` is `g4_2.i`. */
typealias TrackingManager = g4_2
