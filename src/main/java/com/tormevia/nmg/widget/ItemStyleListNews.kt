/*
 * A vertical LinearLayout built in code: a padded TextView for the title above an empty
 * FrameLayout for an ad. setNews fills only the title, and setAdsBanner only hides the slot.
 */
package com.tormevia.nmg.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.tormevia.nmg.model.NewsData

/** An article row of a list: its title, with a slot for an ad banner under it. */
class ItemStyleListNews @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val title = TextView(context)
    val adSlot = FrameLayout(context)

    init {
        orientation = VERTICAL
        // Converts 16dp to pixels. For example, at density 2.0 this is 32px, so the title gets
        // 32px at the sides and 16px above and below.
        val padding = (16 * resources.displayMetrics.density).toInt()
        title.setPadding(padding, padding / 2, padding, padding / 2)
        title.textSize = 18f
        addView(title)
        // Added after the title, so the ad slot sits below it.
        addView(adSlot)
    }

    fun setNews(news: NewsData) {
        title.text = news.title
    }

    /**
     * Would show the banner of the ad unit [adUnitId] under the article [item] at [position]. No ad
     * service exists here, so the slot gets no ad and stays hidden.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setAdsBanner(item: NewsData, position: Int, adUnitId: String) {
        adSlot.visibility = GONE
    }
}
