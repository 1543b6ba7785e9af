package com.tormevia.nmg.model.subscrpition

/** A receipt of the user's subscription history. */
data class History(
    val product_id: String? = null,
    val order_id: String? = null,
    val purchase_time: Long = 0,
)
