/*
 * Lists notifications from NotificationListViewModel as inflated text rows. Every groups emission
 * rebuilds the whole list: a date header for each group that has a date, then a row per
 * notification, with footer groups skipped. Fetching starts once per view creation and covers the
 * last 30 days. Opening a notification starts the detail screen at once and then marks it read in
 * a coroutine.
 */
package com.tormevia.nmg.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tormevia.nmg.activity.NotificationActivity
import com.tormevia.nmg.activity.get
import com.tormevia.nmg.activity.newsdetail.NewsDetailActivity
import com.tormevia.nmg.model.DeepLink
import com.tormevia.nmg.model.Notification
import com.tormevia.nmg.viewmodel.NotificationListViewModel
import hk.nmplus.mobileapp.R
import kotlinx.coroutines.launch
import java.util.Calendar

/** The notification list of NotificationListActivity and NotificationActivity: the notifications grouped by day, read ones in grey. */
class NotificationListFragment : Fragment(R.layout.fragment_notification_list) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so each host screen keeps its own list state.
        val viewModel = ViewModelProvider(this)[NotificationListViewModel::class]
        val list = view.findViewById<LinearLayout>(R.id.notification_list)
        val empty = view.findViewById<View>(R.id.notification_empty)
        viewModel.notificationGroups.observe(viewLifecycleOwner) { groups ->
            list.removeAllViews()
            val inflater = LayoutInflater.from(view.context)
            for (group in groups.filter { !it.isFooter }) {
                if (!group.date.isNullOrEmpty()) list.addView(row(inflater, list, group.date))
                group.notifications?.forEach { n ->
                    list.addView(row(inflater, list, n.title.orEmpty()).also { row ->
                        if (!n.unread) looksRead(row)
                        row.setOnClickListener { open(viewModel, n, row) }
                    })
                }
            }
        }
        viewModel.isEmpty.observe(viewLifecycleOwner) { empty.visibility = if (it) View.VISIBLE else View.GONE }
        viewLifecycleOwner.lifecycleScope.launch {
            // The start is now moved back 30 calendar days, keeping the time of day; on day 45 of
            // the year it gives day 15.
            runCatching { viewModel.fetchNotification(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -30) }) }
                .onFailure { empty.visibility = View.VISIBLE }
        }
    }

    /** Opens [n]'s post and marks [n] read (then [row] looks read); in NotificationActivity, then emits its deep link. */
    private fun open(viewModel: NotificationListViewModel, n: Notification, row: TextView) {
        // The post id is passed as a string under detail_share_id, as on the map search preview.
        startActivity(Intent(context, NewsDetailActivity::class.java).putExtra("detail_share_id", "${n.postId}"))
        viewLifecycleOwner.lifecycleScope.launch {
            // The row turns grey only after the backend accepts the change; on failure it keeps
            // the unread look. The deep link below is emitted either way, after this step
            // finishes.
            runCatching { viewModel.setUnreadState(n, false) }.onSuccess { looksRead(row) }
            (activity as? NotificationActivity)?.deepLinks?.emit(DeepLink("${getString(R.string.app_scheme)}://post/${n.postId}"))
        }
    }

    private fun looksRead(row: TextView) = row.setTextColor(row.context.getColor(R.color.notification_read))

    private fun row(inflater: LayoutInflater, parent: ViewGroup, text: String): TextView =
        (inflater.inflate(R.layout.item_notification, parent, false) as TextView).also { it.text = text }
}
