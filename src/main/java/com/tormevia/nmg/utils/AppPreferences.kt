package com.tormevia.nmg.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The app's stored settings and session. */
class AppPreferences(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("nmg", Context.MODE_PRIVATE)

    private fun stored(key: String) = object : ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String? = prefs.getString(key, null)
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) = prefs.edit().putString(key, value).apply()
    }

    /** The signed-in user's access token, stored with its "Bearer " prefix. */
    var accessToken by stored("access_token")
    var refreshToken by stored("refresh_token")
    var mapCampaignAccessToken by stored("map_campaign_access_token")
    var userId by stored("user_id")
    var subjectId by stored("subject_id")

    /** When the access token expires, in epoch seconds. */
    var tokenExpireTime: Int
        get() = prefs.getInt("token_expire_time", 0)
        set(value) = prefs.edit().putInt("token_expire_time", value).apply()

    /** The session of the itrial (product trial) service. */
    val itrialerPreferences = ItrialerPreferences()

    inner class ItrialerPreferences {
        var accessToken by stored("itrial_access_token")
    }
}
