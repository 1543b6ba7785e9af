package app.shared.core.prefs

/** The one AppPreferences, under the name the home tab imports. */
typealias AppPreferences = com.tormevia.nmg.utils.AppPreferences
