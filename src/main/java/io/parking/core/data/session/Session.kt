package io.parking.core.data.session

import io.parking.core.data.payments.cards.Card
import io.parking.core.data.wallet.Wallet

/** A parking session in a zone, from [startTime] to [endTime] (ISO-8601), and how it was paid. */
data class Session(
    val id: Long = 0,
    val zoneId: Long = 0,
    val zoneNumber: String? = null,
    val zoneName: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val card: Card? = null,
    val wallet: Wallet? = null,
    val thirdParty: String? = null,
    val transactions: List<Transaction>? = null
) {
    /** One payment taken for the session. */
    data class Transaction(val id: Long = 0, val amount: Float = 0f, val currency: String? = null)
}
