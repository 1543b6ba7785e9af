/*
 * Loads and shows the signed-in reader's bookmarks each time the page becomes visible.
 * onViewCreated ties the view model's data to the list once, and every emission rebuilds all rows.
 * load is called from onResume and from setUserVisibleHint. It only sets the sign-in line and asks
 * the view model to fetch, so the observer draws whatever comes back.
 */
package com.tormevia.nmg.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import di.AppComponent
import com.tormevia.nmg.activity.get
import com.tormevia.nmg.model.MixtureData
import com.tormevia.nmg.ui.news.NewsNavigator
import com.tormevia.nmg.viewmodel.CollectViewModel
import hk.nmplus.mobileapp.R

/**
 * The collect tab: the signed-in reader's bookmarked articles, loaded each time the page is shown (a
 * tap opens one); else a line asking to sign in. Signed in means a stored token, as on SettingPage.
 */
class CollectFragment : Fragment(R.layout.page_collect) {
    private val viewModel by lazy { ViewModelProvider(this)[CollectViewModel::class] }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        val list = view.findViewById<LinearLayout>(R.id.collectList)
        viewModel.dataLiveData.observe(viewLifecycleOwner) { items ->
            @Suppress("UNCHECKED_CAST")
            list.showRows(items as List<MixtureData>, { it.title }) { NewsNavigator.clickNews(view.context, it.id, "", 0) }
        }
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    /** The main screen's pager keeps its pages resumed: choosing the tab marks the page visible. */
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists, and load calls requireView, which throws
        // when there is no view.
        if (isVisibleToUser && view != null) load()
    }

    private fun load() {
        val signedIn = !AppComponent.getInstance().preferences.token.isNullOrEmpty()
        requireView().findViewById<View>(R.id.collectSignIn).visibility = if (signedIn) View.GONE else View.VISIBLE
        // When signed out, rows from an earlier session are cleared at once instead of waiting for
        // a new emission.
        if (!signedIn) requireView().findViewById<LinearLayout>(R.id.collectList).removeAllViews()
        viewModel.loadDatas()
    }
}
