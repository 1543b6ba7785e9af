/*
 * Declares the map-campaign endpoints relative to NetConfig's base URL. Every call except the
 * token call takes its access token as an explicit Authorization header, so the shared interceptor
 * leaves it as passed. All reads answer MapCampaignResponseDTO with JsonElement data that callers
 * parse themselves. Nullable query values such as district, voted and placementId are dropped from
 * the URL when null, as Retrofit does.
 */
package com.tormevia.nmg.net

import com.google.gson.JsonElement
import com.tormevia.nmg.model.MapCampaignAuthTokenRequestDTO
import com.tormevia.nmg.model.MapCampaignAuthTokenResponseDTO
import com.tormevia.nmg.model.MapCampaignResponseDTO
import com.tormevia.nmg.model.MapCampaignVoteSubmitRequestDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The map-campaign (voting) service; ApiService2 names none of its paths. */
interface MapCampaignApi {
    /**
     * The only call here without an Authorization parameter, so the interceptor adds the stored
     * user token if one exists; client id and secret travel in the JSON body.
     */
    @POST("mapcampaign/auth/token")
    suspend fun getMapCampaignAuthToken(@Body body: MapCampaignAuthTokenRequestDTO): MapCampaignAuthTokenResponseDTO

    /**
     * campaignId is an Int path segment here, while getVotingArticlePlacement and
     * checkVotingStatus take it as a String.
     */
    @GET("mapcampaign/campaigns/{campaign_id}/list_items")
    suspend fun getMapCampaignListItems(
        @Header("Authorization") authToken: String, @Path("campaign_id") campaignId: Int, @Query("locale") locale: String,
        @Query("district") district: Int?, @Query("user_id") userId: String, @Query("voted") voted: Boolean?, @Query("keyword") keyword: String
    ): MapCampaignResponseDTO<JsonElement>

    /**
     * Lists items with no campaign path segment; district and voted filter only when non-null.
     */
    @GET("mapcampaign/items")
    suspend fun getMapCampaignItems(
        @Header("Authorization") authToken: String, @Query("locale") locale: String, @Query("district") district: Int?,
        @Query("display_tag") displayTag: String, @Query("voted") voted: Boolean?, @Query("keyword") keyword: String
    ): MapCampaignResponseDTO<JsonElement>

    @GET("mapcampaign/campaigns/{campaign_id}/list_item_details")
    suspend fun getMapCampaignListItemDetails(
        @Header("Authorization") authToken: String, @Path("campaign_id") campaignId: Int, @Query("locale") locale: String,
        @Query("voted") voted: Boolean?, @Query("keyword") keyword: String
    ): MapCampaignResponseDTO<JsonElement>

    /**
     * The only POST besides the token call: voter and item go in the JSON body while locale stays
     * in the query.
     */
    @POST("mapcampaign/campaigns/{campaign_id}/votes")
    suspend fun submitVote(
        @Header("Authorization") authToken: String, @Path("campaign_id") campaignId: Int, @Query("locale") locale: String,
        @Body body: MapCampaignVoteSubmitRequestDTO
    ): MapCampaignResponseDTO<JsonElement>

    /**
     * placement_id and district are both nullable and omitted when null; user_id is always sent.
     */
    @GET("mapcampaign/campaigns/{campaign_id}/placement")
    suspend fun getVotingArticlePlacement(
        @Header("Authorization") authToken: String, @Path("campaign_id") campaignId: String, @Query("locale") locale: String,
        @Query("placement_id") placementId: Int?, @Query("district") district: Int?, @Query("user_id") userId: String
    ): MapCampaignResponseDTO<JsonElement>

    @GET("mapcampaign/campaign")
    suspend fun getMapCampaign(@Header("Authorization") authToken: String, @Query("locale") locale: String): MapCampaignResponseDTO<JsonElement>

    /**
     * Addresses a list by slug instead of campaign id; placement_id is omitted when null.
     */
    @GET("mapcampaign/lists/{slug}")
    suspend fun getMapCampaignList(
        @Header("Authorization") authToken: String, @Path("slug") slug: String, @Query("placement_id") placementId: Int?,
        @Query("user_id") userId: String
    ): MapCampaignResponseDTO<JsonElement>

    /**
     * Reads one voter's status for a campaign, with voter, user, control and response ids all
     * travelling as query parameters and none in a body.
     */
    @GET("mapcampaign/campaigns/{campaign_id}/voting_status")
    suspend fun checkVotingStatus(
        @Header("Authorization") authToken: String, @Path("campaign_id") campaignId: String, @Query("voter_id") voterId: String,
        @Query("user_id") userId: String, @Query("locale") locale: String, @Query("control_id") controlId: String,
        @Query("response_id") responseId: String
    ): MapCampaignResponseDTO<JsonElement>
}
