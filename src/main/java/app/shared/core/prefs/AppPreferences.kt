package app.shared.core.prefs

/** The app's stored settings and session, under the name the home page uses. */
typealias AppPreferences = com.tormevia.nmg.utils.AppPreferences
