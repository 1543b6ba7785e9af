/*
 * Shows the activity-scoped TVMainViewModel's videos as plain title rows. It never loads them
 * itself, so rows appear only once the view model's list is set.
 */
package com.tormevia.nmg.journey.tv.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.tormevia.nmg.fragment.TitledListPage
import hk.nmplus.mobileapp.R

/** The video tab: the app's video channel, one row a video with its title (no player). */
class TVMainFragment : TitledListPage(R.string.page_tv_main_title) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewModelProvider(requireActivity())[TVMainViewModel::class.java].videos
            .observe(viewLifecycleOwner) { videos -> showRows(videos, { it.title }) }
    }
}
