package io.parking.core.data.wallet

/** A driver's prepaid wallet, as the server returns it. */
data class Wallet(
    val id: Long
)
