/*
 * Exposes the recommendation engine's two POST calls, one fetching recommended post ids and one
 * reporting page-view events.
 */
package com.tormevia.nmg.net

import com.tormevia.nmg.model.airec.AIRecommendedArticleRequestBody
import com.tormevia.nmg.model.airec.AIRecommendedArticlesRespondBody
import com.tormevia.nmg.model.airec.AIRecommendedPageViewEventToRecEngineRequestBody
import com.tormevia.nmg.model.airec.AIRecommendedPageViewEventToRecEngineResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** The AI recommendation engine; its paths start at the host's root. */
object AIRecApi {
    interface Service {
        @POST("/Prod/events")
        suspend fun postRecommendationEvent(@Body body: AIRecommendedPageViewEventToRecEngineRequestBody): AIRecommendedPageViewEventToRecEngineResponse

        @POST("/Prod/recommendations")
        suspend fun postRecommendations(@Body body: AIRecommendedArticleRequestBody): AIRecommendedArticlesRespondBody
    }

    /**
     * Built on first use through NetConfig.create, so it shares the main Retrofit instance, its
     * Gson converter and the stored-token interceptor.
     */
    val api: Service by lazy { NetConfig.create(Service::class.java) }
}
