/*
 * Runs on every back-stack change, pushes included, and finishes the magazine screen only when the
 * stack count reaches zero.
 */
package com.tormevia.nmg.activity

import androidx.fragment.app.FragmentManager

/** Closes the magazine page once its content fragment has been popped, rather than leaving it empty. */
class FragmentBackStackListener(private val activity: MagazinePageActivity) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        if (activity.supportFragmentManager.backStackEntryCount == 0) activity.finish()
    }
}
