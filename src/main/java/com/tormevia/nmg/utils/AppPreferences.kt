/*
 * Wraps the private SharedPreferences file "nmg" in typed properties. Each String property is a
 * delegate over one key. Numeric and boolean properties read with a default when their key is
 * absent. Every write goes through edit().apply(), so readers see the new value at once while the
 * disk write happens in the background. Instances keep no state of their own, so any number of
 * them, made from any Context, read and write the same file.
 */
package com.tormevia.nmg.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The app's stored settings and session. */
class AppPreferences(context: Context) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("nmg", Context.MODE_PRIVATE)
    private val prefs get() = sharedPreferences

    private fun stored(key: String) = object : ReadWriteProperty<Any?, String?> {
        // Reads with a null default, so a missing key reads as null.
        override fun getValue(thisRef: Any?, property: KProperty<*>): String? = prefs.getString(key, null)
        // Writing null through putString removes the key.
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) = prefs.edit().putString(key, value).apply()
    }

    /** The signed-in user's access token, stored with its "Bearer " prefix. */
    var accessToken by stored("access_token")
    /**
     * refreshToken and token read and write the same key, so setting either changes both.
     */
    var refreshToken by stored("refresh_token")
    /** The refresh token, under the name the splash uses. */
    var token by stored("refresh_token")
    var mapCampaignAccessToken by stored("map_campaign_access_token")
    var userId by stored("user_id")
    var subjectId by stored("subject_id")
    /** This install's own id, which the backend turns into a user id for the device. */
    var deviceUuid by stored("device_uuid")
    var favorOptions by stored("favor_options")
    var favorBgInfo by stored("favor_bg_info")
    /** The home categories (JSON) and when they were stored, in epoch milliseconds. */
    var categoryCache by stored("category_cache")
    /**
     * Reads 0 when nothing was stored.
     */
    var categoryCacheDate: Long
        get() = prefs.getLong("category_cache_date", 0)
        set(value) = prefs.edit().putLong("category_cache_date", value).apply()

    /** The home bubbles (JSON) and the ad-size settings (JSON); null until stored. */
    var bubbleJson by stored("bubble_json")
    var adJson by stored("ad_json")

    /** Whether bubbles show their icon. */
    var bubbleIconEnabled: Boolean
        get() = prefs.getBoolean("bubble_icon_enabled", false)
        set(value) = prefs.edit().putBoolean("bubble_icon_enabled", value).apply()

    /**
     * These four only alias the properties above; the JSON is stored and returned as given, never
     * parsed here.
     */
    fun loadCategoryJson() = categoryCache
    fun saveCategoryJson(json: String) { categoryCache = json }
    fun saveBubbleJson(json: String) { bubbleJson = json }
    fun loadAdJson() = adJson

    /** True until the onboarding guide has been shown. */
    var firstInstall: Boolean
        get() = prefs.getBoolean("first_install", true)
        set(value) = prefs.edit().putBoolean("first_install", value).apply()

    /** When the access token expires, in epoch seconds. */
    var tokenExpireTime: Int
        get() = prefs.getInt("token_expire_time", 0)
        set(value) = prefs.edit().putInt("token_expire_time", value).apply()

    /** The signed-in user's profile as shown in the settings tab, and how they signed in. */
    var userName by stored("user_name")
    var avatarUrl by stored("avatar_url")
    /**
     * Reads 0 until some login sets it.
     */
    var loginFlag: Int
        get() = prefs.getInt("login_flag", 0)
        set(value) = prefs.edit().putInt("login_flag", value).apply()
    var isLoggedIn: Boolean
        get() = prefs.getBoolean("is_logged_in", false)
        set(value) = prefs.edit().putBoolean("is_logged_in", value).apply()
    /** Signed in as a guest (no password of their own). */
    var isGuest: Boolean
        get() = prefs.getBoolean("is_guest", false)
        set(value) = prefs.edit().putBoolean("is_guest", value).apply()
    /** When the push setting was last sent to the server. */
    var lastUploadTime: java.util.Date
        get() = java.util.Date(prefs.getLong("last_upload_time", 0))
        set(value) = prefs.edit().putLong("last_upload_time", value.time).apply()

    /** The session of the itrial (product trial) service. */
    val itrialerPreferences = ItrialerPreferences()

    /**
     * Being an inner class, its delegate goes through the outer instance's file. The itrial_ key
     * prefix keeps its token apart from the main accessToken.
     */
    inner class ItrialerPreferences {
        var accessToken by stored("itrial_access_token")
    }
}
