/*
 * Holds the JSON bodies and query maps the app sends to its backend, plus two small string
 * helpers. Each data class becomes one Gson JSON body. @SerializedName gives the wire key where it
 * differs from the Kotlin name, so appId goes out as device_token in every body that has it. The
 * HashMap subclasses are Retrofit query maps that start with one key set from their constructor
 * argument.
 */
package com.tormevia.nmg.net

import com.google.gson.annotations.SerializedName

// Request bodies RepositoryImp builds, and the few answer types it names in this package.

data class EmailUser(
    @SerializedName("device_token") val appId: String,
    val email: String,
    @SerializedName("password") val pwd: String,
    val cgm: Long,
    val timestamp: Long
)

data class SocialUser(@SerializedName("device_token") val appId: String, val token: String, val uid: String, val method: String)

/**
 * Carries the same fields as EmailUser, plus newsletter, which is sent as the boolean
 * is_subscribe.
 */
data class UserRegistration(
    @SerializedName("device_token") val appId: String,
    val email: String,
    @SerializedName("password") val pwd: String,
    val cgm: Long,
    @SerializedName("is_subscribe") val newsletter: Boolean,
    val timestamp: Long
)

/**
 * cenToken is a Long but goes out under the refresh_token key, so the JSON carries a number there.
 */
data class Logout(
    @SerializedName("device_token") val appId: String,
    val uuid: String,
    @SerializedName("refresh_token") val cenToken: Long
)

data class ModifyPwd(
    @SerializedName("device_token") val appId: String,
    val uuid: String,
    @SerializedName("old_password") val oldPwd: String,
    @SerializedName("new_password") val newPwd: String,
    val timestamp: Long
)

data class ModifyEmail(@SerializedName("device_token") val appId: String, val uuid: String, val email: String)

data class BookMark(val postId: String, val catId: String, val categoryName: String)

data class ReqComment(@SerializedName("device_token") val appId: String, val postId: String, val message: String)

/**
 * The last three fields default to null, and Gson leaves null fields out by default. A body built
 * with only appId and token therefore carries just device_token and token.
 */
data class VerificationDTO(
    @SerializedName("device_token") val appId: String,
    val token: String,
    val mobile: String? = null,
    @SerializedName("verify_code") val verificationCode: String? = null,
    val tokenVersion: String? = null
)

data class StatusDTO(@SerializedName("device_token") val appId: String, val enabled: Boolean)

data class FirebaseNewUser(@SerializedName("push_token") val token: String, val newUserId: String)

data class LoggingEntity(val id: String?, val entity_type: String, val entity_id: String, val type: String)

/** Query parameters of a GET, sent by Retrofit as a @QueryMap. */
class HotArticles(version: String) : HashMap<String, String>(mapOf("version" to version))

/**
 * Retrofit sends this map's single entry as the query parameter email.
 */
class CheckEmailDTO(email: String) : HashMap<String, String>(mapOf("email" to email))

class VideoCategory

class CarouselItem

class FloatingActionConfiguration

class OnboardingPopupConfiguration

/**
 * The filter keeps every char for which Char.isDigit is true, which includes digits of other
 * scripts. For example "a1-b2" gives "12", and input with no digits gives "".
 */
object NumberUtil {
    /** The digits of value, in order. */
    fun getNumericalString(value: String) = value.filter { it.isDigit() }
}

/** A push token tagged with the version of its format, as the itrial backend stores it. */
fun combineTokenWithVersion(token: String, version: String) = "$version:$token"
