/*
 * Runs the search tab with two kinds of view model. One fragment-scoped SearchViewModel handles
 * suggestions, hot keywords and hot articles. One more per keyword, keyed search:<keyword>, holds
 * that keyword's results and offset. search records the keyword and, if the view exists, fills the
 * box, clears suggestions and switches the results list to that keyword's model before asking it
 * to search. A keyword set while there is no view is restored when the view is created.
 */
package com.tormevia.nmg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tormevia.nmg.activity.get
import com.tormevia.nmg.model.NmgMessageEvent
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.ui.news.NewsNavigator
import com.tormevia.nmg.viewmodel.SearchViewModel
import hk.nmplus.mobileapp.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The search tab: a search box with suggestions as one types (which an in-app link of type search
 * also fills), the hot keywords (fetched again whenever the tab is chosen), the titles of the search's
 * results, a page at a time, and the hot articles. A result or a hot article opens its article.
 */
class SearchPage : Fragment(R.layout.page_search) {
    /**
     * Only search sets this, and it outlives the view.
     */
    var keyword: String? = null
        private set

    private val viewModel by lazy { ViewModelProvider(this)[SearchViewModel::class] }
    /**
     * The keyword model currently observed, so switching keywords can drop its observer first.
     */
    private var shown: SearchViewModel? = null

    fun search(keyword: String) {
        this.keyword = keyword
        view?.let {
            it.findViewById<EditText>(R.id.searchInput).setText(keyword)
            it.findViewById<LinearLayout>(R.id.searchSuggestions).removeAllViews()
            show(keyword).searchArticles(keyword)
        }
    }

    /** Shows the results of [keyword]'s own view model, which keeps that keyword's offset. */
    private fun show(keyword: String): SearchViewModel {
        val view = requireView()
        // Without this, an earlier keyword's results could overwrite the new ones.
        shown?.searchResults?.removeObservers(viewLifecycleOwner)
        return ViewModelProvider(this)["search:$keyword", SearchViewModel::class.java].also { model ->
            shown = model
            model.searchResults.observe(viewLifecycleOwner) { found ->
                view.findViewById<LinearLayout>(R.id.searchResults).showRows(found, { it.title }) { open(it.id) }
                // More is offered only when a full page came back: 20 results show it, 19 hide it.
                view.findViewById<View>(R.id.searchMore).visibility = if (found.size == PAGE) View.VISIBLE else View.GONE
            }
        }
    }

    private fun open(id: Int) = NewsNavigator.clickNews(requireContext(), id, "", 0)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered per view and unregistered in onDestroyView, so events arrive only while the
        // view exists.
        EventBus.getDefault().register(this)
        val input = view.findViewById<EditText>(R.id.searchInput)
        input.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(input.text.toString().trim()) }
        }
        input.doAfterTextChanged { text ->
            if (text.toString() != keyword && text.toString().isNotBlank()) viewModel.loadSuggestions(text.toString().trim())
        }
        viewModel.suggestions.observe(viewLifecycleOwner) { keywords ->
            view.findViewById<LinearLayout>(R.id.searchSuggestions).showRows(keywords, { it.keyword }) { search(it.keyword) }
        }
        // Searches the current keyword again, so its keyed model is asked once more.
        view.findViewById<View>(R.id.searchMore).setOnClickListener { keyword?.let { search(it) } }
        viewModel.hotKeywords.observe(viewLifecycleOwner) { keywords ->
            view.findViewById<TextView>(R.id.hotKeywords).text = keywords.joinToString("   ") { it.keyword }
        }
        viewModel.hotArticlesLazy.value.observe(viewLifecycleOwner) { articles ->
            view.findViewById<LinearLayout>(R.id.hotArticles).showRows(articles, { it.title }) { open(it.id) }
        }
        keyword?.let {
            input.setText(it)
            // After the view is re-created, the keyed model still holds its results, so it
            // searches only if nothing has arrived yet.
            show(it).run { if (searchResults.value == null) searchArticles(it) }
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NmgMessageEvent.refreshSearchData) {
        viewModel.launch { viewModel.hotKeywordsLazy.value.value = RepositoryImp().getHotKeywords() }
    }

    private companion object {
        /** How many results RepositoryImp.searchArticles asks for at a time. */
        const val PAGE = 20
    }
}

/** Replaces the rows with one line for each item, its [text]; a tap hands the item to [onClick]. */
fun <T> LinearLayout.showRows(items: List<T>, text: (T) -> String, onClick: (T) -> Unit) {
    // Every call replaces all rows, and an empty list leaves the layout empty.
    removeAllViews()
    for (item in items) {
        val row = LayoutInflater.from(context).inflate(R.layout.item_notification, this, false) as TextView
        row.text = text(item)
        row.setOnClickListener { onClick(item) }
        addView(row)
    }
}
