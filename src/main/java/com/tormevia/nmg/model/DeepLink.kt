package com.tormevia.nmg.model

/** A link into the app that a notification carries. */
data class DeepLink(val url: String)
