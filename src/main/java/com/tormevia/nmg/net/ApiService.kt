/*
 * Declares the map-campaign calls a data source must implement beside NetworkSource, plus a
 * default click counter. The map-campaign methods here put locale first, while MapCampaignApi puts
 * the Authorization token first, so an implementation passes arguments by name or reorders them.
 * trackAdsVideoButtonClick goes straight to NetConfig.reqApi, bypassing BaseRepository, and
 * handles its own failures.
 */
package com.tormevia.nmg.net

import com.google.gson.JsonElement
import com.tormevia.nmg.model.MapCampaignAuthTokenRequestDTO
import com.tormevia.nmg.model.MapCampaignAuthTokenResponseDTO
import com.tormevia.nmg.model.MapCampaignResponseDTO
import com.tormevia.nmg.model.MapCampaignVoteSubmitRequestDTO
import com.tormevia.nmg.model.ClientTrackerType
import datasource.NetworkSource
import tracking.ErrorLogger

/** The data source view models hold; RepositoryImp implements it. */
interface ApiService : NetworkSource {
    suspend fun getMapCampaignAuthToken(mapCampaignAuthTokenRequestDTO: MapCampaignAuthTokenRequestDTO): MapCampaignAuthTokenResponseDTO

    suspend fun getMapCampaign(locale: String, authToken: String): MapCampaignResponseDTO<JsonElement>

    suspend fun getMapCampaignList(slug: String, authToken: String, placementId: Int?, userId: String): MapCampaignResponseDTO<JsonElement>

    suspend fun getMapCampaignItems(
        locale: String, authToken: String, district: Int?, displayTag: String, voted: Boolean?, keyword: String
    ): MapCampaignResponseDTO<JsonElement>

    suspend fun getMapCampaignListItems(
        locale: String, campaignId: Int, authToken: String, district: Int?, userId: String, voted: Boolean?, keyword: String
    ): MapCampaignResponseDTO<JsonElement>

    suspend fun getMapCampaignListItemDetails(
        locale: String, campaignId: Int, authToken: String, voted: Boolean?, keyword: String
    ): MapCampaignResponseDTO<JsonElement>

    suspend fun submitVote(
        locale: String, campaignId: Int, authToken: String, mapCampaignVoteSubmitRequestDTO: MapCampaignVoteSubmitRequestDTO
    ): MapCampaignResponseDTO<JsonElement>

    suspend fun getVotingArticlePlacement(
        campaignId: String, authToken: String, locale: String, placementId: Int?, district: Int?, userId: String
    ): MapCampaignResponseDTO<JsonElement>

    suspend fun checkVotingStatus(
        campaignId: String, authToken: String, voterId: String, userId: String, locale: String, controlId: String, responseId: String
    ): MapCampaignResponseDTO<JsonElement>

    /** The body of the video button's tracking call: this install clicked it. */
    suspend fun trackingBody(): LoggingEntity =
        LoggingEntity(null, "AdsVideoButton", NetConfig.uuid, ClientTrackerType.Click.toString())

    /** Counts one click of the video button on the backend; a failed count is logged, not thrown. */
    suspend fun trackAdsVideoButtonClick() {
        try {
            // Sends APP_APIKEY as the X-API-KEY header and APP_ID as device_token, with a
            // LoggingEntity naming AdsVideoButton, this install's uuid and the Click tracker type.
            NetConfig.reqApi.logClientTracker(NetConfig.APP_APIKEY, NetConfig.APP_ID, trackingBody())
        } catch (e: Exception) {
            // catch (Exception) also catches coroutine cancellation; rethrowing it lets the
            // caller's scope stop instead of this call swallowing the cancellation and carrying
            // on.
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            // Any other failure, whether network, HTTP status or parsing, is only logged, so a
            // lost count never reaches the caller.
            ErrorLogger.getInstance().log(e.toString())
        }
    }
}
