/*
 * Returns NmgApplication.instance typed as Application, for callers that need only the platform
 * type.
 */
package common

import android.app.Application
import com.tormevia.nmg.NmgApplication

/** Global access to the running Application. */
object AppProvider {
    @JvmStatic
    fun getApplication(): Application = NmgApplication.instance
}
