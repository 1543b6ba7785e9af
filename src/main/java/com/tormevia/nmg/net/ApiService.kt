package com.tormevia.nmg.net

import com.google.gson.JsonElement
import com.tormevia.nmg.model.MapCampaignAuthTokenRequestDTO
import com.tormevia.nmg.model.MapCampaignAuthTokenResponseDTO
import com.tormevia.nmg.model.MapCampaignResponseDTO
import com.tormevia.nmg.model.MapCampaignVoteSubmitRequestDTO
import datasource.NetworkSource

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
}
