/*
 * Receives a tapped bubble together with its position in the list.
 */
package app.shared.common.listener

import com.tormevia.nmg.model.Bubble

interface BubbleClickListener {
    fun onBubbleClick(position: Int, bubble: Bubble)
}
