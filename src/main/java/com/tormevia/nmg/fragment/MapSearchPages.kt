package com.tormevia.nmg.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tormevia.nmg.viewmodel.mapsearch.MapSearchViewModel
import hk.nmplus.mobileapp.R

/** The map search sheet's first page: the titles of the articles it lists. */
class MapSearchThumbnailsFragment : Fragment(R.layout.map_search_page) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewModelProvider(requireActivity())[MapSearchViewModel::class.java].articleList.observe(viewLifecycleOwner) { items ->
            (view as TextView).text = items.joinToString("\n") { it.title }
        }
    }
}

/** The map search sheet's second page: the selected article's title. */
class MapSearchArticlePreviewFragment : Fragment(R.layout.map_search_page) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewModelProvider(requireActivity())[MapSearchViewModel::class.java].selectedItem.observe(viewLifecycleOwner) {
            (view as TextView).text = it?.title
        }
    }
}
