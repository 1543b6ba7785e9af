/*
 * Builds one OkHttpClient and one Retrofit instance on first use and hands out API proxies from
 * them, so every service shares the base URL, the Gson converter and the token interceptor.
 * Proxies are created from that Retrofit lazily, except MapCampaignApi, which createMapCampaignApi
 * builds on request.
 */
package com.tormevia.nmg.net

import com.tormevia.nmg.NmgApplication
import hk.nmplus.mobileapp.R
import di.AppComponent
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The backend's clients. Every one of them talks to one base URL: the system property
 * `nmg.api.url` when set (tests point it at their own server), else the string resource
 * `api_base_url` (127.0.0.1 and the port of stubs/server).
 */
object NetConfig {
    /**
     * APP_ID and APP_APIKEY are what trackAdsVideoButtonClick sends as device_token and X-API-KEY.
     */
    const val APP_ID = "nmg-android"
    const val APP_APIKEY = "nmg-android-key"
    const val VERSION = "1.0"
    const val versionForBubble = "1"
    const val ITRIAL_PUSH_TOKEN_VERSION = "1"

    /** This install's own id, made once and kept in the preferences. */
    val uuid: String
        get() = AppComponent.getInstance().preferences.let { prefs ->
            prefs.deviceUuid ?: java.util.UUID.randomUUID().toString().also { prefs.deviceUuid = it }
        }

    /**
     * Read once, so setting nmg.api.url after the first client is built has no effect.
     */
    val baseUrl: String by lazy {
        System.getProperty("nmg.api.url") ?: NmgApplication.instance.getString(R.string.api_base_url)
    }

    // Calls that name no Authorization header carry the signed-in user's stored token ("Bearer ...").
    private val client by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            // Read on every request, so a login or logout applies to the next call without
            // rebuilding the client.
            val token = AppComponent.getInstance().preferences.accessToken
            // An explicit Authorization header, as on the refresh, logout, map-campaign and itrial
            // calls, wins over the stored token; with no stored token the request goes out
            // unchanged.
            chain.proceed(
                if (request.header("Authorization") != null || token.isNullOrEmpty()) request
                else request.newBuilder().header("Authorization", token).build()
            )
        }.build()
    }

    private val retrofit by lazy {
        // Retrofit requires the base URL to end in "/" and throws otherwise; relative paths such
        // as posts resolve under it, while AIRecApi's leading-slash paths replace its path.
        Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    val reqApi: ReqApi by lazy { retrofit.create(ReqApi::class.java) }
    val mediaceApi: MediaceApi by lazy { retrofit.create(MediaceApi::class.java) }
    val itrialApi: ItrialApi by lazy { retrofit.create(ItrialApi::class.java) }

    /**
     * Unlike the lazy clients, each call makes a new proxy over the same Retrofit.
     */
    fun createMapCampaignApi(): MapCampaignApi = retrofit.create(MapCampaignApi::class.java)

    /**
     * Lets AIRecApi build its proxy on the shared Retrofit without exposing the retrofit property.
     */
    internal fun <T> create(type: Class<T>): T = retrofit.create(type)
}
