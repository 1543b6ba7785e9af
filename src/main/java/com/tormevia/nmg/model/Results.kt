/*
 * Holds the main backend's Gson answer types, whose property names match the backend's snake_case
 * keys directly, so renaming a property changes the JSON key Gson reads unless a @SerializedName
 * is added.
 */
package com.tormevia.nmg.model

/** The backend's error object: a code and a message, both absent on success. */
data class ErrorData(val code: String? = null, val message: String? = null)

/** The answer of a call that only changes something (a share's also carries the post's share count). */
data class StatusResult(
    val status: Boolean, val message: String? = null, val error: ErrorData? = null, val current_share_count: Int? = null
)

/** A list (or object) answer with the backend's error object beside it. */
data class ResponseData<T>(val data: T, val error: ErrorData? = null)

/**
 * The answer of a login or token refresh. expires_in is the token's expiry in epoch seconds;
 * a refused login carries only error.
 */
data class LoginResult(
    val access_token: String? = null,
    val expires_in: Int = 0,
    val refresh_token: String? = null,
    val user_id: String? = null,
    val error: ErrorData? = null
)

/** The answer of the subscription allow check. */
data class AllowResult(val result: Boolean)

/** A user id generated for a device; status 1 means success. */
data class UserIdInfo(val status: Int, val user_id: String?)

/**
 * Answer of ReqApi.getUserInfo; has_valid_subscription reads false when the key is absent or
 * false.
 */
data class UserInfo(
    val user_id: String,
    val nickname: String?,
    val avatar: String?,
    val has_valid_subscription: Boolean = false
)
