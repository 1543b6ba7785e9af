/*
 * Gson types for the AI recommendation engine: a remote-config variant switches the engine on and
 * names it, a request asks for resultCount items, and page views go back as events.
 */
package com.tormevia.nmg.model.airec

import com.google.gson.annotations.SerializedName
import com.tormevia.nmg.model.remoteconfig.Tracking

data class AIRecRecommendedItem(val newsappPostId: String?, val traceInfo: String?)

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson keeps
 * these defaults for keys the payload lacks.
 */
data class AIRecRemoteConfigPayload(
    val enabled: Boolean = false,
    val engine: String = "",
    @SerializedName("result_count") val resultCount: Int? = null
)

/** The AI-recommendation experiment the remote config assigns (key enable_ai_recommendation_engine). */
data class AIRecRemoteConfigVariant(val payload: AIRecRemoteConfigPayload? = null, val tracking: Tracking? = null)

data class AIRecommendedArticleRequestBody(val appId: String, val engine: String, val uid: String, val resultCount: Int)

data class AIRecommendedArticlesRespondBody(val items: List<AIRecRecommendedItem>? = null)

data class AIRecommendedPageViewEventToRecEngineRequestBodyEvents(val postId: String?, val event: String, val traceInfo: String?)

data class AIRecommendedPageViewEventToRecEngineRequestBody(
    val appId: String,
    val engine: String,
    val events: ArrayList<AIRecommendedPageViewEventToRecEngineRequestBodyEvents>
)

/**
 * Has no fields, so Gson reads the events call's answer into it and keeps nothing.
 */
class AIRecommendedPageViewEventToRecEngineResponse
