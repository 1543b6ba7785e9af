/*
 * Collects a colour and a light flag, then applies both to the fragment's window. statusBar
 * builds, configures and applies one in a single call.
 */
package lib.theme.bar.api

import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

/** A page's status bar: its colour and whether it is light (dark icons). */
open class StatusBar {
    private var barColor: Int? = null
    var isLightStatusBar = false

    fun setColor(color: Int) {
        barColor = color
    }

    fun applyTo(fragment: Fragment) {
        // If the fragment has no activity, nothing is changed.
        val window = fragment.activity?.window ?: return
        // With no colour set, the window keeps its current colour.
        barColor?.let { window.statusBarColor = it }
        // Always written, so leaving the flag unset turns dark icons off.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLightStatusBar
    }
}

fun Fragment.statusBar(block: StatusBar.() -> Unit) = StatusBar().apply(block).applyTo(this)
