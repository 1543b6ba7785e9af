package com.tormevia.nmg.utils.interfaces

/** The app's ad settings; no ad service exists here, so it holds none. */
interface AdConfig
