package cc

import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.utils.AppPreferences

/** The app's shared objects. */
class AppComponent private constructor() {
    /** The running app's preferences (read anew, so a restarted app is seen). */
    val preferences: AppPreferences
        get() = AppPreferences(NmgApplication.instance)

    companion object {
        private val component = AppComponent()

        @JvmStatic
        fun getInstance() = component
    }
}
