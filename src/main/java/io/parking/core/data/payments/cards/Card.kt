package io.parking.core.data.payments.cards

/** A payment card kept on the driver's account. */
data class Card(
    val id: Long = 0,
    val brand: String? = null,
    val lastFour: String? = null,
    val expiry: String? = null
)
