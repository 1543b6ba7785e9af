package com.tormevia.nmg.model

import kotlinx.datetime.Instant

/** One client-tracker entry: what was shown or clicked, and when it was displayed. */
data class ClientTrackingData(
    val entityType: ClientTrackerEntityType,
    val entityId: String,
    val displayedAt: Instant? = null
)
