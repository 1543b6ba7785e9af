package lib.shared.app.util

/** The app's stored settings and session, under the name the account pages use. */
typealias AppPreferences = com.tormevia.nmg.utils.AppPreferences
