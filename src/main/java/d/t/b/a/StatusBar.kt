package d.t.b.a

import android.graphics.Color
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

/** The status bar's look: [a] sets its colour, [c] asks for dark icons on a light bar. */
class StatusBarStyle {
    var color: Int = Color.BLACK
    var c: Boolean = false

    fun a(color: Int) {
        this.color = color
    }
}

/** Gives the hosting window's status bar the style [block] sets. */
fun Fragment.statusBar(block: StatusBarStyle.() -> Unit) {
    val style = StatusBarStyle().apply(block)
    val window = activity?.window ?: return
    window.statusBarColor = style.color
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = style.c
}
