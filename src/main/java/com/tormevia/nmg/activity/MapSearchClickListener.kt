/*
 * Acts according to the fixed kind given at construction; an unknown kind throws only when the
 * view is clicked.
 */
package com.tormevia.nmg.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The map search screen's buttons: kind 0 is back, kind 1 the sheet's handle (opens or closes it). */
class MapSearchClickListener(private val activity: MapSearchActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.finish()
            1 -> activity.bottomSheetBehavior.run {
                // Any state other than expanded, such as collapsed or hidden, goes to expanded;
                // only expanded goes to collapsed.
                state = if (state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
