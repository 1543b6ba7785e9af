/*
 * A text view that shows an ellipsis while more rows may load and is empty once the list has
 * ended.
 */
package com.tormevia.nmg.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A list's footer: whether more rows may follow. */
class LoadingFooter(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    enum class State { HAS_MORE, THE_END }

    fun setState(state: State) {
        // Any state but HAS_MORE gives empty text.
        text = if (state == State.HAS_MORE) "…" else ""
    }
}
