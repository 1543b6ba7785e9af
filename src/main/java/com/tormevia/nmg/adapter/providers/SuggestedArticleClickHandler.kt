/*
 * Handles taps on suggested articles, ignoring ad items. Other items first send a
 * "suggested_article" tracking event with id, title and list position for the page URL, then open
 * the article through NewsNavigator with its first category name.
 */
package com.tormevia.nmg.adapter.providers

import android.os.Bundle
import android.view.View
import com.tormevia.nmg.model.NewsData
import com.tormevia.nmg.ui.news.NewsNavigator
import com.tormevia.nmg.utils.TrackingManager

class SuggestedArticleClickHandler(
        private val newsList: List<NewsData>,
        private val pageViewUrl: String,
        private val owner: SuggestionProvider
) : (View, NewsData) -> Unit {

    override fun invoke(view: View, item: NewsData) {
        // selected item is an ad item, no action required
        if (item.type == "ad")
            return

        // send tracking event
        val newsIndex = newsList.indexOf(item) + 1
        // The index is 1-based, taken from the first equal entry; an item missing from newsList
        // gets 0.
        Bundle().also { bundle ->
            bundle.putString("id", item.id.toString())
            bundle.putString("title", item.title)
            bundle.putString("index", newsIndex.toString())
        }.let {
            TrackingManager.instance.trackEvent("suggested_article", it, pageViewUrl)
        }

        // send click news event
        val category = item.category
        // Uses an empty name when the item has no categories.
        val categoryName = if (category != null && category.isNotEmpty()) category.first().name else ""
        NewsNavigator.clickNews(owner.context!!, item.id, categoryName, 0)
    }
}
