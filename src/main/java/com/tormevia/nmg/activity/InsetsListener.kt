/*
 * Serves two callbacks for one activity. Swipe-to-refresh logs a page_refresh event and reloads
 * the subscription history view model. Window insets size a status bar background to the top
 * system bar inset and pad the content frame between the system bars.
 */
package com.tormevia.nmg.activity

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.ContentFrameLayout
import com.tormevia.nmg.utils.TrackingManager
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class InsetsListener(private val activity: BaseActivity) : OnApplyWindowInsetsListener, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        (activity as SubscriptionHistoryActivity).run {
            TrackingManager.instance.trackEvent("page_refresh", null, this)
            mViewModel.reload()
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val top = systemBars.top
        activity.statusBarBackground?.run {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, top)
            // Shifting up by its own height puts the bar in the top padding: a 72 px inset gives a
            // 72 px bar at y = -72.
            translationY = -top.toFloat()
        }
        (view as ContentFrameLayout).run {
            // Removing first keeps a single copy when insets arrive again, because adding a view
            // that already has a parent throws.
            removeView(activity.statusBarBackground)
            addView(activity.statusBarBackground)
            setClipToPadding(false)
            setPadding(paddingLeft, top, paddingRight, systemBars.bottom)
        }
        return insets
    }
}
