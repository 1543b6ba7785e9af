/*
 * Swaps the stored refresh token for a new access token, saving it with a Bearer prefix and its
 * expiry. A null token in the reply or an HTTP 400 clears all three stored values; any other
 * exception leaves storage unchanged.
 */
package com.tormevia.nmg.viewmodel

import com.tormevia.nmg.net.NetConfig
import com.tormevia.nmg.net.RepositoryImp
import retrofit2.HttpException

private suspend fun Splash.SplashViewModel.refreshTokenStep() {
    // A stored access token of literally "Bearer null" counts as no token, so it is cleared before
    // the refresh.
    if (storage.getAccessToken() == "Bearer null") {
        storage.setAccessToken(null)
    }
    if (storage.getRefreshToken().isNullOrEmpty()) return
    try {
        val loginData = (repository as RepositoryImp).refreshToken(
            storage.getAccessToken().orEmpty(),
            NetConfig.CLIENT_ID,
            storage.getRefreshToken()!!
        )

        if (loginData.access_token != null) {
            storage.setAccessToken("Bearer " + loginData.access_token)
            storage.setExpiresIn(loginData.expires_in)
        } else {
            storage.setAccessToken(null)
            storage.setRefreshToken(null)
            storage.setExpiresIn(0)
        }

    } catch (e: Exception) {
        // A rejected refresh token clears the stored session
        if (e is HttpException && e.code() == 400) {
            storage.setAccessToken(null)
            storage.setRefreshToken(null)
            storage.setExpiresIn(0)
        }
    }
}
