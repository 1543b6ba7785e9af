/*
 * Implements MsgDataSource with a Retrofit service for the list and NotificationApi for the unread
 * flag.
 */
package core.app.common.msg.repo.impl

import com.tormevia.nmg.model.Notification
import com.tormevia.nmg.net.NetConfig
import core.app.common.msg.repo.MsgDataSource
import notificationapi.NotificationApi
import retrofit2.http.GET
import retrofit2.http.Query

/** The backend's notifications for this device. */
class MsgRepository : MsgDataSource {
    private interface Service {
        /**
         * GET notifications with since and device_token as query parameters; Retrofit decodes the
         * response body as a list.
         */
        @GET("notifications")
        suspend fun list(@Query("since") since: Long, @Query("device_token") deviceToken: String): List<Notification>
    }

    /**
     * Created on first use, so NetConfig builds the Retrofit service only when notifications are
     * first requested.
     */
    private val service by lazy { NetConfig.create(Service::class.java) }

    override suspend fun getNotifications(startMillis: Long): List<Notification> =
        service.list(startMillis, NetConfig.APP_ID)

    /**
     * Each call creates a new NotificationApi.
     */
    override suspend fun setUnread(id: String, unread: Boolean) = NotificationApi().setUnreadState(id, unread)
}
