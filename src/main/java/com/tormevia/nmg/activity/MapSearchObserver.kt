/*
 * Reacts to one of the map search screen's observed streams, its kind fixed when the observer is
 * built. Each value it is invoked with updates the activity's progress bar, markers, bottom sheet
 * or pager, or closes the screen. It reaches straight into the activity's views and its vm, so it
 * must only be invoked once those exist.
 */
package com.tormevia.nmg.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tormevia.nmg.model.NMGClusterItem

/** The map search screen's observers, chosen by kind. */
class MapSearchObserver(private val activity: MapSearchActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        activity.apply {
            // An unknown kind is only caught when the first value arrives, by the else branch
            // below, not when the observer is built.
            when (kind) {
                // loading
                8 -> progressBar.visibility = if (value == true) View.VISIBLE else View.GONE
                // the map is ready: draw the articles loaded so far
                1 -> renderClusters(vm.clusterItems.value.orEmpty())
                // the map's articles
                16 -> @Suppress("UNCHECKED_CAST") renderClusters(value as List<NMGClusterItem>)
                // a list or an article to show: open the sheet
                7, 15 -> if (value != null) bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                // the sheet's page
                9 -> (value as Int?)?.let { mPager.setCurrentItem(it, false) }
                // Back: from the article to the list, from the list out of the screen
                2 -> if (value == null) {
                    // Only a null value counts as Back. On page 1, the article, setting
                    // bottomSheetState to 0 goes back to the list; on any other page the screen
                    // closes.
                    if (mPager.currentItem == 1) vm.bottomSheetState.value = 0 else finish()
                }
                // the region, filter, search, route and camera streams: the view model fills none
                0, 3, 4, 5, 6, in 10..14, in 17..29 -> Unit
                else -> throw IllegalArgumentException("kind $kind")
            }
        }
    }
}
