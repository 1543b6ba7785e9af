/*
 * A suspend interface for fetching notifications from a start time and for marking one
 * notification read or unread by id.
 */
package core.app.common.msg.repo

import com.tormevia.nmg.model.Notification

/** Where the notification list comes from. */
interface MsgDataSource {
    /** The notifications sent since [startMillis]. */
    suspend fun getNotifications(startMillis: Long): List<Notification>

    /**
     * unread true marks the notification with this id as unread, and false marks it as read.
     */
    suspend fun setUnread(id: String, unread: Boolean)
}
