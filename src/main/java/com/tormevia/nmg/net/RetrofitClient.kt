package com.tormevia.nmg.net

/** The backend client's identity of this install. */
object RetrofitClient {
    /** This install's own id (NetConfig.uuid), which the backend turns into a user id for the device. */
    val deviceId: String get() = NetConfig.uuid
}
