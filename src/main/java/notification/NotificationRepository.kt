package notification

/** The user's notifications as the app's start-up sees them. */
interface NotificationRepository {
    /** Marks notification [id] unread or read. */
    suspend fun setUnreadState(id: String?, unread: Boolean)
}
