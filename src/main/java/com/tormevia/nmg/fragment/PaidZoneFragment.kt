/*
 * Shows one page of paid-zone articles under TitledListPage's title and gates each tap. open asks
 * the backend whether the reader may see the article, then either opens it through NewsNavigator
 * or starts the subscribe tips screen.
 */
package com.tormevia.nmg.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tormevia.nmg.activity.PaidZoneSubscribeTipsActivity
import com.tormevia.nmg.model.NewsData
import com.tormevia.nmg.model.ResponseData
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.ui.news.NewsNavigator
import com.tormevia.nmg.viewmodel.NewsViewModel
import hk.nmplus.mobileapp.R
import kotlinx.coroutines.launch

/**
 * The paid-zone tab: the first page of the paid zone's articles. A tap opens the article when the
 * backend allows the reader to see it, else the tips screen that asks them to subscribe.
 */
class PaidZoneFragment : TitledListPage(R.string.page_paid_zone_title) {
    private val viewModel by lazy { ViewModelProvider(this)[NewsViewModel::class.java] }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.categoryId = getString(R.string.paid_zone_category_id)
        viewLifecycleOwner.lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            val page = runCatching { viewModel.loadArticles(1, PAGE_SIZE, "", 0, 0, 0, "", "") as ResponseData<List<NewsData>> }
            // showRows returns early if the view is gone by the time the load ends.
            showRows(page.getOrNull()?.data.orEmpty(), { it.title }, ::open)
        }
    }

    private fun open(article: NewsData) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Asked on every tap and never cached; navigation waits for the answer.
            if (RepositoryImp().checkMediaceAllow(listOf(article.id.toString()))) {
                NewsNavigator.clickNews(requireContext(), article.id, getString(R.string.page_paid_zone_title), FROM_LIST)
            } else {
                startActivity(Intent(requireContext(), PaidZoneSubscribeTipsActivity::class.java))
            }
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
        const val FROM_LIST = 1
    }
}
