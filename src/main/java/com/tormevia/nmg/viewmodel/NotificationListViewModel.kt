/*
 * Loads notifications from a start time, groups them by display date into NotificationGroup
 * entries followed by a footer, and derives an empty flag. emptyState maps notificationGroups, so
 * it updates only when fetchNotification assigns a new list.
 */
package com.tormevia.nmg.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.tormevia.nmg.model.Notification
import com.tormevia.nmg.model.NotificationGroup
import core.app.common.msg.repo.MsgDataSource
import core.app.common.msg.repo.impl.MsgRepository
import java.util.Calendar

class NotificationListViewModel : BaseViewModel() {

    val repository: MsgDataSource = MsgRepository()

    val notificationGroups = MutableLiveData<List<NotificationGroup>>()

    val emptyState: LiveData<Boolean> = notificationGroups.map(::isEmptyOrAllFooters)

    val isEmpty get() = emptyState

    suspend fun fetchNotification(calendar: Calendar) {
        val startMillis = calendar.timeInMillis
        val list = repository.getNotifications(startMillis).groupBy {
            it.displayDate
        }.map {
            // Notifications with a null displayDate share one group keyed by an empty string.
            NotificationGroup(it.key ?: "", it.value)
        }.toMutableList()
        // the list always ends with a footer group
        list.add(NotificationGroup(null, isFooter = true))
        notificationGroups.value = list
    }

    suspend fun setUnreadState(notification: Notification, unread: Boolean) {
        notification.id?.let { repository.setUnread(it, unread) }
    }

    companion object {
        fun isEmptyOrAllFooters(data: List<NotificationGroup>): Boolean {
            // A fetch with no notifications still yields the appended footer, so a footer-only
            // list counts as empty.
            return data.isEmpty() || data.all { it.isFooter }
        }
    }

}
