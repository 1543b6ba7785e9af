package com.tormevia.nmg.model

import com.google.gson.annotations.SerializedName

/** One notification of the list. */
data class Notification(
    val id: String? = null,
    val title: String? = null,
    @SerializedName("post_id") val postId: Int? = null,
    val unread: Boolean = false,
    @SerializedName("display_date") val displayDate: String? = null,
)

/** The notifications of one day, or the list's footer. */
data class NotificationGroup(
    val date: String?,
    val notifications: List<Notification>? = null,
    val isFooter: Boolean = false,
)
