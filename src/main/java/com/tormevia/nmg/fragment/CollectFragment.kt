package com.tormevia.nmg.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cc.AppComponent
import com.tormevia.nmg.activity.get
import com.tormevia.nmg.model.MixtureData
import com.tormevia.nmg.viewmodel.CollectViewModel
import hk.nmplus.mobileapp.R

/** The collect tab: the signed-in reader's bookmarked articles, loaded each time the page is shown; else a line asking to sign in. */
class CollectFragment : Fragment(R.layout.page_collect) {
    private val viewModel by lazy { ViewModelProvider(this)[CollectViewModel::class] }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        val list = view.findViewById<LinearLayout>(R.id.collectList)
        viewModel.dataLiveData.observe(viewLifecycleOwner) { items ->
            list.removeAllViews()
            for (item in items as List<*>) {
                val row = LayoutInflater.from(view.context).inflate(R.layout.item_notification, list, false) as TextView
                row.text = (item as MixtureData).title
                list.addView(row)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val signedIn = AppComponent.getInstance().preferences.userId != null
        requireView().findViewById<View>(R.id.collectSignIn).visibility = if (signedIn) View.GONE else View.VISIBLE
        if (!signedIn) requireView().findViewById<LinearLayout>(R.id.collectList).removeAllViews()
        viewModel.loadDatas()
    }
}
