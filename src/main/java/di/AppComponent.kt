package di

import com.tormevia.nmg.utils.AppPreferences
import com.tormevia.nmg.utils.interfaces.AdConfig

/** The view models' access to the app's shared objects; the preferences are cc.AppComponent's. */
class AppComponent private constructor() {
    private val adConfig = object : AdConfig {}

    fun preferences(): AppPreferences = cc.AppComponent.getInstance().preferences

    fun adConfig(): AdConfig = adConfig

    companion object {
        private val component = AppComponent()

        @JvmStatic
        fun get() = component
    }
}
