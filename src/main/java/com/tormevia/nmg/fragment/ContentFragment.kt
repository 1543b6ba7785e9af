package com.tormevia.nmg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.tormevia.nmg.activity.MagazineDetailActivity
import com.tormevia.nmg.activity.get
import com.tormevia.nmg.viewmodel.MagazineViewModel
import hk.nmplus.mobileapp.R

/** The e-magazine page's content: the list of issues; a tap opens the issue. */
class ContentFragment : Fragment(R.layout.fragment_magazine_list) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(this)[MagazineViewModel::class]
        val list = view.findViewById<LinearLayout>(R.id.magazine_list)
        viewModel.articlesLiveData.observe(viewLifecycleOwner) { issues ->
            list.removeAllViews()
            for (issue in issues as List<*>) {
                val magazine = issue as JsonObject
                val row = LayoutInflater.from(view.context).inflate(R.layout.item_notification, list, false) as TextView
                row.text = magazine.get("title")?.asString
                row.setOnClickListener { MagazineDetailActivity.start(requireContext(), magazine.get("id").asInt) }
                list.addView(row)
            }
        }
        viewModel.startRefresh(true)
    }
}
