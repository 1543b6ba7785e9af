/*
 * Builds the article screen from NewsDetailViewModel. onCreate wires the list and asks for the
 * detail by the extra id. show fills in the title and paragraphs when the detail arrives, then
 * appends a suggestions block fetched in the lifecycle scope. The adapter mixes body Content for
 * HtmlProvider with one SuggestedArticles for SuggestionProvider. offerActions keeps the
 * screen-local liked flag and reports every action's outcome in one status text.
 */
package com.tormevia.nmg.activity.newsdetail

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ReactionCallback
import callback.ShareCallback
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.tormevia.nmg.activity.WebViewActivity
import com.tormevia.nmg.adapter.providers.HtmlProvider
import com.tormevia.nmg.adapter.providers.SuggestedArticles
import com.tormevia.nmg.adapter.providers.SuggestionProvider
import com.tormevia.nmg.model.Content
import com.tormevia.nmg.model.ContentProperties
import com.tormevia.nmg.model.NewsDetail
import com.tormevia.nmg.model.StatusResult
import com.tormevia.nmg.model.airec.AIRecRecommendedItem
import com.tormevia.nmg.model.vmodel.NewsArticleVModel
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.ui.news.NewsNavigator
import com.tormevia.nmg.viewmodel.NewsDetailViewModel
import hk.nmplus.mobileapp.R
import kotlinx.coroutines.launch

/**
 * The article page of the article in extra "detail_share_id": its title, its body paragraph by
 * paragraph (HtmlProvider), then other articles of its category (SuggestionProvider), and controls to
 * bookmark, share, like and comment on it, and to open the next article. Links in the body open in
 * the in-app browser.
 */
class NewsDetailActivity : AppCompatActivity(), HtmlProvider.OnLinkClickListener {
    private val viewModel by lazy { ViewModelProvider(this)[NewsDetailViewModel::class.java] }
    private val adapter by lazy { ArticleAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        // A missing extra gives an empty id, which is still sent to every request below.
        val id = intent.getStringExtra("detail_share_id").orEmpty()
        findViewById<RecyclerView>(R.id.articleBody).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Each delivered detail redraws the page.
        viewModel.detailLiveData.observe(this) { show(it) }
        viewModel.getDetail(AIRecRecommendedItem(id, null))
        offerActions(id)
    }

    /** The article's controls: bookmark, share, like, comment, and the next article once it is known. */
    private fun offerActions(id: String) {
        val status = findViewById<TextView>(R.id.detailStatus)
        // Every outcome lands in this one TextView: the given text on success, detail_failed
        // otherwise.
        fun result(done: Boolean, text: Int) = status.setText(if (done) text else R.string.detail_failed)
        findViewById<View>(R.id.detailBookmark).setOnClickListener {
            viewModel.toggleBookmark(id, object : ReactionCallback {
                // A true status shows detail_bookmarked; onSaved does nothing.
                override fun onSuccess(result: StatusResult) = result(result.status, R.string.detail_bookmarked)
                override fun onSaved() {}
            })
        }
        findViewById<View>(R.id.detailShare).setOnClickListener {
            viewModel.share(this, id, object : ShareCallback {
                override fun onSuccess(count: Int?) {
                    // A null count is shown as a failure.
                    status.text = count?.let { getString(R.string.detail_shared, it) } ?: getString(R.string.detail_failed)
                }
            })
        }
        // Local to this screen and false on every creation, so it reflects only reactions made
        // here, not what the article already holds.
        var liked = false
        findViewById<View>(R.id.detailReact).setOnClickListener {
            // Sends "like" when not liked and an empty reaction when liked.
            viewModel.sendReaction(this, id, if (liked) "" else "like", null)
        }
        viewModel.reactionResult.observe(this) {
            // Flipped only on success, so after a failed request the next tap sends the same
            // reaction again. E.g. liked false and a successful answer make it true, and
            // detail_reacted is shown.
            if (it.status) liked = !liked
            result(it.status, if (liked) R.string.detail_reacted else R.string.detail_unreacted)
        }
        val comment = findViewById<EditText>(R.id.detailComment)
        findViewById<View>(R.id.detailSend).setOnClickListener { viewModel.sendComment(id, comment.text.toString()) }
        viewModel.commentResult.observe(this) {
            result(it.status, R.string.detail_commented)
            // Cleared only on success, so a failed comment can be sent again as typed.
            if (it.status) comment.text.clear()
        }
        val next = findViewById<TextView>(R.id.detailNext)
        viewModel.nextArticle.observe(this) { article ->
            next.text = getString(R.string.detail_next, article?.title ?: return@observe)
            // An article without an id makes the tap do nothing.
            next.setOnClickListener { NewsNavigator.clickNews(this, article.id ?: return@setOnClickListener, "", 0) }
        }
        viewModel.getNextArticle(id, null)
    }

    private fun show(detail: NewsDetail) {
        findViewById<TextView>(R.id.newsTitle).text = detail.title
        // A detail without an id gives an empty newsId to every paragraph and to tracking.
        val newsId = detail.id?.toString().orEmpty()
        // setList replaces the whole list, including any suggestions appended earlier.
        adapter.setList(paragraphs(detail.content.orEmpty()).map { NewsArticleVModel(it, newsId) })
        viewModel.trackArticleOpen(newsId)
        // No category means no suggestions.
        val categoryId = detail.category_id ?: return
        lifecycleScope.launch {
            // Without an answer the page ends with the body.
            val others = runCatching { RepositoryImp().getPostsByWPCategory(categoryId, "", 1, "${SUGGESTIONS + 1}") }
                .getOrNull()?.data.orEmpty().filter { it.id != detail.id }.take(SUGGESTIONS)
            // addData puts the block after the body.
            if (others.isNotEmpty()) adapter.addData(SuggestedArticles(others, viewModel.buildArticlePath(detail)))
        }
    }

    /** Splits the body into its top-level blocks ("<p>a</p><h2>b</h2>"); text outside tags is one paragraph. */
    private fun paragraphs(html: String): List<Content> {
        // The non-greedy body and the back reference match an opening tag to the first closing tag
        // of the same name, scanning left to right. E.g. "<p>a</p><h2>b</h2>" gives (p, a) then
        // (h2, b).
        val blocks = Regex("<(\\w+)[^>]*>(.*?)</\\1>", RegexOption.DOT_MATCHES_ALL).findAll(html).toList()
        // With no tag pair at all, the whole string becomes one p paragraph.
        if (blocks.isEmpty()) return listOf(Content(ContentProperties("p", html)))
        // a quote keeps its tag: HtmlProvider draws it as a quote only then
        return blocks.map {
            val tag = it.groupValues[1].lowercase()
            // Tag names are lowercased, so <P> becomes p. A blockquote keeps its whole match, tags
            // included, e.g. "<blockquote>q</blockquote>".
            Content(ContentProperties(tag, if (tag == "blockquote") it.value else it.groupValues[2]))
        }
    }

    /**
     * Every link opens in the in-app browser; returning true tells HtmlProvider the click was
     * handled.
     */
    override fun onLinkClick(url: String, newsId: String): Boolean {
        WebViewActivity.open(this, url)
        return true
    }

    private class ArticleAdapter(listener: HtmlProvider.OnLinkClickListener) : BaseProviderMultiAdapter<Any>() {
        init {
            addItemProvider(HtmlProvider(listener))
            addItemProvider(SuggestionProvider())
        }

        /**
         * Only SuggestedArticles maps to the suggestion type and every other item gets HTML_TYPE.
         * The adapter picks providers by these numbers, so they must match the providers'
         * itemViewType.
         */
        override fun getItemType(data: List<Any>, position: Int) =
            if (data[position] is SuggestedArticles) SuggestionProvider.ITEM_TYPE else HTML_TYPE
    }

    private companion object {
        const val HTML_TYPE = 7
        const val SUGGESTIONS = 5
    }
}
