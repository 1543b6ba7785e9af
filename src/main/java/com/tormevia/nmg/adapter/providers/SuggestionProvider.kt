/*
 * Draws one SuggestedArticles item as a vertical stack of ItemStyleListNews rows, one per article,
 * inside a LinearLayout the provider makes in code. Each row gets the shared click handler and its
 * banner binding.
 */
package com.tormevia.nmg.adapter.providers

import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tormevia.nmg.model.NewsData
import com.tormevia.nmg.widget.ItemStyleListNews

/** The suggested articles under an article: [newsList], tracked as seen on the page [pageViewUrl]. */
class SuggestedArticles(val newsList: List<NewsData>, val pageViewUrl: String)

/** Renders SuggestedArticles as article rows; a tap opens the article, each row gets its banner slot. */
class SuggestionProvider : BaseItemProvider<Any>() {
    override val itemViewType: Int get() = ITEM_TYPE

    /**
     * There is no layout resource because onCreateViewHolder builds the view, so 0 is never
     * inflated.
     */
    override val layoutId: Int get() = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL })

    override fun convert(helper: BaseViewHolder, item: Any) {
        val suggestions = item as SuggestedArticles
        val rows = helper.itemView as LinearLayout
        // A recycled holder still has its old rows; clearing them first stops rows piling up on
        // rebind.
        rows.removeAllViews()
        // One click handler and one banner binder are made per bind and shared by all rows.
        val onClick = SuggestedArticleClickHandler(suggestions.newsList, suggestions.pageViewUrl, this)
        val bindBanner = RelatedBannerBinder(this)
        suggestions.newsList.forEachIndexed { position, news ->
            val row = ItemStyleListNews(context)
            row.setNews(news)
            // The binder gets each row's position in the list, counted from 0.
            bindBanner(row, news, position)
            row.setOnClickListener { onClick(it, news) }
            rows.addView(row)
        }
    }

    companion object {
        const val ITEM_TYPE = 8
    }
}
