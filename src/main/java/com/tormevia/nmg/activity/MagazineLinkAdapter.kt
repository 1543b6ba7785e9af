/*
 * Binds each link's title into its row. The root of item_notification must be a TextView for the
 * cast to work. A link without a url ignores taps, and the click listener is set again on every
 * bind.
 */
package com.tormevia.nmg.activity

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tormevia.nmg.model.magazine.Link
import hk.nmplus.mobileapp.R

/** The links of the magazine page on screen; a tap opens the link in WebViewActivity. */
class MagazineLinkAdapter : BaseQuickAdapter<Link, BaseViewHolder>(R.layout.item_notification) {
    override fun convert(holder: BaseViewHolder, item: Link) {
        (holder.itemView as TextView).apply {
            text = item.title
            setOnClickListener { item.url?.let { WebViewActivity.open(context, it) } }
        }
    }
}
