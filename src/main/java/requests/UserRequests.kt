/*
 * Fetches one user's info through RepositoryImp, always passing NetConfig.APP_ID with the id.
 */
package requests

import com.tormevia.nmg.model.UserInfo
import com.tormevia.nmg.net.NetConfig
import com.tormevia.nmg.net.RepositoryImp

/** The user calls the account screens make. */
object UserRequests {
    suspend fun getUserInfo(api: RepositoryImp, userId: String): UserInfo = api.getUserInfo(userId, NetConfig.APP_ID)
}
