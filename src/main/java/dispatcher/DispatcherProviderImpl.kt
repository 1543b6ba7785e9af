/*
 * Maps DispatcherProvider's main, default and io onto the matching kotlinx.coroutines Dispatchers.
 */
package dispatcher

import com.tormevia.nmg.utils.DispatcherProvider
import kotlinx.coroutines.Dispatchers

class DispatcherProviderImpl : DispatcherProvider {
    override fun main() = Dispatchers.Main
    override fun default() = Dispatchers.Default
    override fun io() = Dispatchers.IO
}
