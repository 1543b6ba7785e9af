/*
 * Plain data holders for categories, bubbles, start-up info, search results, articles and videos.
 * Equality and copying come from the data classes, and only CategoryData adds a method.
 */
package com.tormevia.nmg.model

data class CategoryData(val id: Int, val name: String, val item_type: String, val show_bubble: Boolean = false) {
    /**
     * Exposes show_bubble through a function; it is false unless given.
     */
    fun showBubble() = show_bubble
}

/**
 * A category's bubble; icon and type may be null.
 */
data class Bubble(val id: Int, val name: String, val icon: String?, val type: String? = null)

/**
 * A category together with its bubbles; bubbles may be null, not just empty.
 */
data class CategoriesWithBubblesData(val id: Int, val name: String, val item_type: String, val bubbles: List<Bubble>?, val show_bubble: Boolean = false)

/** The app's start-up configuration. */
data class InitInfo(val latest_version: String?, val min_version: String?, val update_url: String?)

/**
 * One hot keyword, shown joined with the others on the search tab.
 */
data class HotKeyword(val keyword: String)

data class HotArticle(val id: Int, val title: String)

/** A search result: an article or a video. */
data class MixtureData(val id: Int, val title: String, val item_type: String?)

/** An article in a list. */
data class NewsData(
    val id: Int, val title: String, val category_id: Int,
    val type: String? = null, val category: List<Term>? = null
)

/** An article page; error is set when the article cannot be shown. */
data class NewsDetail(
    var id: Int?, val title: String?, val content: String?, val error: ErrorData? = null,
    val category_id: Int? = null, val post_id: Int? = null, val published_time: String? = null,
    val category: List<Term>? = null, val tags: List<Term>? = null, val wp_cats: List<Term>? = null,
    val numberOfAds: Int = 0, val author: Author? = null
)

/**
 * A video; url may be null while id and title are required.
 */
data class VideoData(val id: Int, val title: String, val url: String?)

data class PlayListWrapper(val playlist: List<VideoData>?, val featured_video: VideoData?)

/** The background of the favor-options screen. */
data class FavorBgInfo(val image: String?, val title: String?)
