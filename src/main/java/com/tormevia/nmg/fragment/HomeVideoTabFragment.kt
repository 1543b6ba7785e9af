/*
 * Shows a video category's featured video title. The view model's data drives the title, and
 * loadData starts in the view's lifecycle scope on every view creation, so the load is cancelled
 * when the view is destroyed.
 */
package com.tormevia.nmg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tormevia.nmg.viewmodel.HomeTabVideoViewModel
import hk.nmplus.mobileapp.R
import kotlinx.coroutines.launch

/** A video category's home tab page: the playlist's featured video (its title; no player here). */
class HomeVideoTabFragment : Fragment() {
    /**
     * Lazy, so the view model is looked up on first use inside onViewCreated and kept for the
     * fragment's life.
     */
    private val viewModel by lazy { ViewModelProvider(this)[HomeTabVideoViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_video_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = view.findViewById<TextView>(R.id.videoTitle)
        viewModel.data.observe(viewLifecycleOwner) { title.text = it.title }
        // A failed load, or a playlist with no featured video, leaves the page empty.
        viewLifecycleOwner.lifecycleScope.launch { runCatching { viewModel.loadData() } }
    }
}
