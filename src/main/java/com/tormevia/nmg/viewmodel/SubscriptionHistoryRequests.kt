/*
 * Adds two repository requests: a ten-item page of purchase history parsed with Gson, and a
 * profile lookup that fills in a default app id.
 */
package com.tormevia.nmg.viewmodel

import com.google.gson.Gson
import com.tormevia.nmg.model.ResponseData
import com.tormevia.nmg.model.UserInfo
import com.tormevia.nmg.model.subscrpition.History
import com.tormevia.nmg.net.NetConfig
import com.tormevia.nmg.net.RepositoryImp
import di.AppComponent

/** Ten receipts of the signed-in user's history from [offset], newest first. */
suspend fun RepositoryImp.getSubscriptionHistory(offset: Int): ResponseData<List<History>> {
    val token = AppComponent.getInstance().preferences.accessToken.orEmpty()
    // An offset of 20 asks for receipts 21 to 30; a missing access token is sent as an empty
    // string.
    val answer = NetConfig.reqApi.getPurchaseHistory(token, NetConfig.APP_ID, offset, 10)
    val gson = Gson()
    // One Gson instance parses every entry of the answer into a History.
    return ResponseData(answer.data.map { gson.fromJson(it, History::class.java) })
}

/** The user's profile; with no app id given, this app's. */
suspend fun RepositoryImp.getUserInfo(userId: String, newsAppId: String?): UserInfo =
    getUserInfo(userId, newsAppId ?: NetConfig.APP_ID)
