package d.t.b.a

import androidx.fragment.app.Fragment
import lib.theme.bar.api.StatusBar

/** The status bar under its obfuscated names: [a] sets the colour, [c] makes the bar light. */
class StatusBarOptions : StatusBar() {
    fun a(color: Int) = setColor(color)
    var c: Boolean
        get() = isLightStatusBar
        set(value) {
            isLightStatusBar = value
        }
}

/** `statusBar {}` (lib.theme.bar.api) under its obfuscated name. */
object a {
    @JvmStatic
    fun d(fragment: Fragment, block: StatusBarOptions.() -> Unit) = StatusBarOptions().apply(block).applyTo(fragment)
}
