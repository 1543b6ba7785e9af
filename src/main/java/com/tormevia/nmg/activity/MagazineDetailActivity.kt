/*
 * Wires the page pager to a link list in setupViews, where each loaded detail replaces the pager's
 * adapter. initData decides in a coroutine whether to load the issue named by the intent's id.
 */
package com.tormevia.nmg.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.tormevia.nmg.model.magazine.Image
import com.tormevia.nmg.model.magazine.MagazineDetail
import com.tormevia.nmg.net.NetConfig
import com.tormevia.nmg.viewmodel.MagazineDetailViewModel
import hk.nmplus.mobileapp.R
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * One e-magazine issue: its pages side by side, and under them the links of the page on screen. A paid
 * read: without the e-magazine subscription it shows no page and opens the subscription plans.
 */
class MagazineDetailActivity : BaseViewModelActivity<MagazineDetailViewModel>() {
    override fun getViewModelClass() = MagazineDetailViewModel::class.java

    override fun getLayoutId() = R.layout.activity_magazine_detail

    override fun setupViews() {
        val pager = findViewById<ViewPager2>(R.id.magazine_pages)
        val links = findViewById<RecyclerView>(R.id.magazine_links)
        links.layoutManager = LinearLayoutManager(this)
        links.adapter = MagazineLinkAdapter()
        // One callback serves both the link icon and the link list. It is registered before any
        // adapter exists, so it sees every page change.
        val callback = MagazineImagePageCallback(this, findViewById(R.id.magazine_link_icon), links)
        pager.registerOnPageChangeCallback(callback)
        vm.detailLiveData.observe(this) {
            // A null detail, or one without images, gives an empty pager.
            val pages = (it as MagazineDetail?)?.images.orEmpty()
            pager.adapter = PageAdapter(pages)
            // Called by hand so that the links of the page already shown appear without waiting
            // for a swipe.
            callback.onPageSelected(pager.currentItem)
        }
    }

    override fun initData() {
        lifecycleScope.launch {
            // A missing id extra loads issue 0.
            if (vm.repository.checkMediaceEMagazine()) vm.loadDetail(intent.getIntExtra(EXTRA_ID, 0))
            else {
                SubscriptionLauncher.start(this@MagazineDetailActivity, false)
                finish()
            }
        }
    }

    private class PageAdapter(val pages: List<Image>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = pages.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_magazine_page, parent, false)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Pages are numbered from 1, so the first item reads 1.
            holder.itemView.findViewById<TextView>(R.id.page_number).text = (position + 1).toString()
            val image = holder.itemView.findViewById<ImageView>(R.id.page_image)
            // A relative image path is resolved against NetConfig.baseUrl, while an absolute one
            // stays as it is. A null path, or one that resolve rejects, makes Glide load null.
            Glide.with(image).load(pages[position].url?.let { NetConfig.baseUrl.toHttpUrl().resolve(it)?.toString() }).into(image)
        }
    }

    companion object {
        const val EXTRA_ID = "id"

        fun start(context: Context, id: Int) {
            context.startActivity(Intent(context, MagazineDetailActivity::class.java).putExtra(EXTRA_ID, id))
        }
    }
}
