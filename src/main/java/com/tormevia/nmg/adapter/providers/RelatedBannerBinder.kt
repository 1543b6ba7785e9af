/*
 * Fills list item views with a related-post ad banner: only ItemStyleListNews views get the item,
 * position and the related-post banner ad unit id; others are left unchanged.
 */
package com.tormevia.nmg.adapter.providers

import android.view.View
import com.tormevia.nmg.model.NewsData
import com.tormevia.nmg.widget.ItemStyleListNews
import hk.nmplus.mobileapp.R

// Related Banner
class RelatedBannerBinder(private val owner: SuggestionProvider) : (View, NewsData, Int) -> Unit {

    override fun invoke(view: View, item: NewsData, position: Int) {
        if (view is ItemStyleListNews) {
            view.setAdsBanner(item, position, owner.context.getString(R.string.ad_unit_id_related_post_banner))
        }
    }
}
