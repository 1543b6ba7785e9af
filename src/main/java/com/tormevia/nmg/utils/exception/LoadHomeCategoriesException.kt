package com.tormevia.nmg.utils.exception

/** The home categories could not be loaded; the message carries the backend's error. */
class LoadHomeCategoriesException(message: String) : Exception(message)
