package com.tormevia.nmg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tormevia.nmg.activity.get
import com.tormevia.nmg.viewmodel.SearchViewModel
import hk.nmplus.mobileapp.R

/**
 * The search tab: the hot keywords, a search box (which an in-app link of type search also fills)
 * and the titles of the search's results.
 */
class SearchPage : Fragment(R.layout.page_search) {
    var keyword: String? = null
        private set

    private val viewModel by lazy { ViewModelProvider(this)[SearchViewModel::class] }

    fun search(keyword: String) {
        this.keyword = keyword
        view?.let {
            it.findViewById<EditText>(R.id.searchInput).setText(keyword)
            viewModel.searchArticles(keyword)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val input = view.findViewById<EditText>(R.id.searchInput)
        input.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(input.text.toString().trim()) }
        }
        viewModel.hotKeywords.observe(viewLifecycleOwner) { keywords ->
            view.findViewById<TextView>(R.id.hotKeywords).text = keywords.joinToString("   ") { it.keyword }
        }
        val results = view.findViewById<LinearLayout>(R.id.searchResults)
        viewModel.searchResults.observe(viewLifecycleOwner) { found ->
            results.removeAllViews()
            for (item in found) {
                val row = LayoutInflater.from(view.context).inflate(R.layout.item_notification, results, false) as TextView
                row.text = item.title
                results.addView(row)
            }
        }
        keyword?.let {
            input.setText(it)
            if (viewModel.searchResults.value == null) viewModel.searchArticles(it)
        }
    }
}
