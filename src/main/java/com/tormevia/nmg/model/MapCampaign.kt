/*
 * Carries the map-campaign service's DTOs: a client id and secret obtain an access token, and
 * every other call answers a MapCampaignResponseDTO whose code can be compared with
 * MapCampaignResponseStatus.toCode().
 */
package com.tormevia.nmg.model

data class MapCampaignAuthTokenRequestDTO(val clientId: String, val clientSecret: String)

data class MapCampaignAuthTokenResponseDTO(val accessToken: String?)

/** Every map-campaign answer: a status code and, on success, its data. */
data class MapCampaignResponseDTO<T>(val code: Int? = null, val message: String? = null, val data: T? = null)

enum class MapCampaignResponseStatus(private val code: Int) {
    Success(200), FailToGetAccessToken(-1);

    fun toCode(): Int? = code
}

data class MapCampaignVoteSubmitRequestDTO(val itemId: Int, val voterId: String)
