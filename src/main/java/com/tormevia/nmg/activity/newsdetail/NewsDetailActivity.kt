package com.tormevia.nmg.activity.newsdetail

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.tormevia.nmg.activity.WebViewActivity
import com.tormevia.nmg.adapter.providers.HtmlProvider
import com.tormevia.nmg.adapter.providers.SuggestedArticles
import com.tormevia.nmg.adapter.providers.SuggestionProvider
import com.tormevia.nmg.model.Content
import com.tormevia.nmg.model.ContentProperties
import com.tormevia.nmg.model.NewsDetail
import com.tormevia.nmg.model.airec.AIRecRecommendedItem
import com.tormevia.nmg.model.vmodel.NewsArticleVModel
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.viewmodel.NewsDetailViewModel
import hk.nmplus.mobileapp.R
import kotlinx.coroutines.launch

/**
 * The article page of the article in extra "detail_share_id": its title, its body paragraph by
 * paragraph (HtmlProvider), then other articles of its category (SuggestionProvider). Links in the
 * body open in the in-app browser.
 */
class NewsDetailActivity : AppCompatActivity(), HtmlProvider.OnLinkClickListener {
    private val viewModel by lazy { ViewModelProvider(this)[NewsDetailViewModel::class.java] }
    private val adapter by lazy { ArticleAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        val id = intent.getStringExtra("detail_share_id").orEmpty()
        findViewById<RecyclerView>(R.id.articleBody).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        viewModel.detailLiveData.observe(this) { show(it) }
        viewModel.getDetail(AIRecRecommendedItem(id, null))
    }

    private fun show(detail: NewsDetail) {
        findViewById<TextView>(R.id.newsTitle).text = detail.title
        val newsId = detail.id?.toString().orEmpty()
        adapter.setList(paragraphs(detail.content.orEmpty()).map { NewsArticleVModel(it, newsId) })
        viewModel.trackArticleOpen(newsId)
        val categoryId = detail.category_id ?: return
        lifecycleScope.launch {
            // Without an answer the page ends with the body.
            val others = runCatching { RepositoryImp().getPostsByWPCategory(categoryId, "", 1, "${SUGGESTIONS + 1}") }
                .getOrNull()?.data.orEmpty().filter { it.id != detail.id }.take(SUGGESTIONS)
            if (others.isNotEmpty()) adapter.addData(SuggestedArticles(others, viewModel.buildArticlePath(detail)))
        }
    }

    /** Splits the body into its top-level blocks ("<p>a</p><h2>b</h2>"); text outside tags is one paragraph. */
    private fun paragraphs(html: String): List<Content> {
        val blocks = Regex("<(\\w+)[^>]*>(.*?)</\\1>", RegexOption.DOT_MATCHES_ALL).findAll(html).toList()
        if (blocks.isEmpty()) return listOf(Content(ContentProperties("p", html)))
        return blocks.map { Content(ContentProperties(it.groupValues[1].lowercase(), it.groupValues[2])) }
    }

    override fun onLinkClick(url: String, newsId: String): Boolean {
        WebViewActivity.open(this, url)
        return true
    }

    private class ArticleAdapter(listener: HtmlProvider.OnLinkClickListener) : BaseProviderMultiAdapter<Any>() {
        init {
            addItemProvider(HtmlProvider(listener))
            addItemProvider(SuggestionProvider())
        }

        override fun getItemType(data: List<Any>, position: Int) =
            if (data[position] is SuggestedArticles) SuggestionProvider.ITEM_TYPE else HTML_TYPE
    }

    private companion object {
        const val HTML_TYPE = 7
        const val SUGGESTIONS = 5
    }
}
