package com.tormevia.nmg.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import hk.nmplus.mobileapp.R

/** The search tab: a search box, which an in-app link of type search fills with its keyword. */
class SearchPage : Fragment(R.layout.page_search) {
    var keyword: String? = null
        private set

    fun search(keyword: String) {
        this.keyword = keyword
        view?.findViewById<EditText>(R.id.searchInput)?.setText(keyword)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        keyword?.let { view.findViewById<EditText>(R.id.searchInput).setText(it) }
    }
}
