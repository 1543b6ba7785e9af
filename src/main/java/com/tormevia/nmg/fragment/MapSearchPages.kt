/*
 * Two pages of the map search sheet. Both read the activity-scoped MapSearchViewModel, so they
 * share state with MapSearchActivity and its map. The list page rebuilds its adapter on every
 * articleList emission and sends picks back to the activity's onClusterItemClick. The preview page
 * follows selectedItem.
 */
package com.tormevia.nmg.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tormevia.nmg.activity.MapSearchActivity
import com.tormevia.nmg.activity.newsdetail.NewsDetailActivity
import com.tormevia.nmg.viewmodel.mapsearch.MapSearchViewModel
import hk.nmplus.mobileapp.R

/** The map search sheet's first page: the articles it lists, one row each; picking one selects it as its marker does. */
class MapSearchThumbnailsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ListView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view as ListView
        ViewModelProvider(requireActivity())[MapSearchViewModel::class.java].articleList.observe(viewLifecycleOwner) { items ->
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items.map { it.title })
            // The listener is reset with each emission, so a position indexes the same list the
            // adapter shows.
            list.setOnItemClickListener { _, _, position, _ -> (requireActivity() as MapSearchActivity).onClusterItemClick(items[position]) }
        }
    }
}

/** The map search sheet's second page: the selected article's title; a tap opens the article. */
class MapSearchArticlePreviewFragment : Fragment(R.layout.map_search_page) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewModelProvider(requireActivity())[MapSearchViewModel::class.java].selectedItem.observe(viewLifecycleOwner) { item ->
            (view as TextView).text = item?.title
            view.setOnClickListener {
                // The article id is passed as a string under detail_share_id.
                if (item != null) startActivity(Intent(context, NewsDetailActivity::class.java).putExtra("detail_share_id", "${item.articleId}"))
            }
        }
    }
}
