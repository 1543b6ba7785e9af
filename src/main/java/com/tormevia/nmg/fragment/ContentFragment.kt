/*
 * Lists e-magazine issues from the view model's articles in a pull-to-refresh list. A pull and
 * each view creation call startRefresh(true), and onResume calls startRefresh(false), so on first
 * show both run one after the other. One observer on both refreshing and loading keeps the spinner
 * on while either is true.
 */
package com.tormevia.nmg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import com.tormevia.nmg.activity.MagazineDetailActivity
import com.tormevia.nmg.activity.get
import com.tormevia.nmg.viewmodel.MagazineViewModel
import hk.nmplus.mobileapp.R

/**
 * The e-magazine page's content: the list of issues; a tap opens the issue. Pulling the list down
 * refreshes it; coming back to it refreshes it unless it was refreshed within the minute.
 */
class ContentFragment : Fragment(R.layout.fragment_magazine_list) {
    /**
     * This is a getter, not a cached field: each use asks the provider, which returns the same
     * instance scoped to this fragment.
     */
    private val viewModel get() = ViewModelProvider(this)[MagazineViewModel::class]

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.magazine_refresh)
        refresh.setOnRefreshListener { viewModel.startRefresh(true) }
        // It reads both flags on every change instead of the value that changed, so the spinner
        // stops only when neither flag is true.
        val spinner = Observer<Any?> { refresh.isRefreshing = viewModel.refreshing.value == true || viewModel.loading.value == true }
        viewModel.refreshing.observe(viewLifecycleOwner, spinner)
        viewModel.loading.observe(viewLifecycleOwner, spinner)
        val list = view.findViewById<LinearLayout>(R.id.magazine_list)
        viewModel.articlesLiveData.observe(viewLifecycleOwner) { issues ->
            list.removeAllViews()
            // The items are Gson objects; each row needs the object's id to open the issue.
            for (issue in issues as List<*>) {
                val magazine = issue as JsonObject
                val row = LayoutInflater.from(view.context).inflate(R.layout.item_notification, list, false) as TextView
                // Without a title key, get returns null and the row shows nothing.
                row.text = magazine.get("title")?.asString
                row.setOnClickListener { MagazineDetailActivity.start(requireContext(), magazine.get("id").asInt) }
                list.addView(row)
            }
        }
        viewModel.startRefresh(true)
    }

    override fun onResume() {
        super.onResume()
        viewModel.startRefresh(false)
    }
}
