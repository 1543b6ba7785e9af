/*
 * A single shared instance built when the class loads. It gives the same empty AdConfig every time
 * and a new AppPreferences on each read of preferences.
 */
package di

import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.utils.AppPreferences
import com.tormevia.nmg.utils.interfaces.AdConfig

/** The app's shared objects. */
class AppComponent private constructor() {
    /**
     * An AdConfig that overrides nothing; this one object is returned on every call.
     */
    private val adConfig = object : AdConfig {}

    /** The running app's preferences (read anew, so a restarted app is seen). */
    val preferences: AppPreferences
        get() = AppPreferences(NmgApplication.instance)

    fun adConfig(): AdConfig = adConfig

    companion object {
        /**
         * Built eagerly, so getInstance never returns null.
         */
        private val component = AppComponent()

        @JvmStatic
        fun getInstance() = component
    }
}
