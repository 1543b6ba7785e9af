/*
 * Sends a notification's read state to the backend. A null id makes no request. Otherwise one
 * form-encoded PUT goes through the Retrofit service, which is built on first use.
 */
package notificationapi

import com.tormevia.nmg.net.NetConfig
import notification.NotificationRepository
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT
import retrofit2.http.Path

/** The notifications kept on the backend for this device. */
class NotificationApi : NotificationRepository {
    private interface Service {
        @FormUrlEncoded
        @PUT("notifications/{id}")
        suspend fun setUnread(@Path("id") id: String, @Field("unread") unread: Boolean, @Field("device_token") deviceToken: String)
    }

    private val service by lazy { NetConfig.create(Service::class.java) }

    override suspend fun setUnreadState(id: String?, unread: Boolean) {
        // The device_token field carries NetConfig.APP_ID.
        if (id != null) service.setUnread(id, unread, NetConfig.APP_ID)
    }
}
