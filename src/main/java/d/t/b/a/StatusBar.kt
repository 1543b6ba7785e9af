package d.t.b.a

import androidx.fragment.app.Fragment

/** `statusBar {}` under the obfuscated names the home tab uses: [StatusBarOptions.a] sets the colour, `c` makes the bar light. */
fun Fragment.statusBar(block: StatusBarOptions.() -> Unit) = a.d(this, block)
