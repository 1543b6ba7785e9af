package com.tormevia.nmg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tormevia.nmg.activity.get
import com.tormevia.nmg.viewmodel.NotificationListViewModel
import hk.nmplus.mobileapp.R
import kotlinx.coroutines.launch
import java.util.Calendar

/** The notification list of NotificationListActivity: the notifications grouped by day. */
class NotificationListFragment : Fragment(R.layout.fragment_notification_list) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(this)[NotificationListViewModel::class]
        val list = view.findViewById<LinearLayout>(R.id.notification_list)
        val empty = view.findViewById<View>(R.id.notification_empty)
        viewModel.notificationGroups.observe(viewLifecycleOwner) { groups ->
            list.removeAllViews()
            val inflater = LayoutInflater.from(view.context)
            for (group in groups.filter { !it.isFooter }) {
                if (!group.date.isNullOrEmpty()) list.addView(row(inflater, list, group.date))
                group.notifications?.forEach { list.addView(row(inflater, list, it.title.orEmpty())) }
            }
        }
        viewModel.isEmpty.observe(viewLifecycleOwner) { empty.visibility = if (it) View.VISIBLE else View.GONE }
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { viewModel.fetchNotification(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -30) }) }
                .onFailure { empty.visibility = View.VISIBLE }
        }
    }

    private fun row(inflater: LayoutInflater, parent: ViewGroup, text: String): TextView =
        (inflater.inflate(R.layout.item_notification, parent, false) as TextView).also { it.text = text }
}
