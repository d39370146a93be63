package io.parking.core.data.wallet

import com.google.gson.annotations.SerializedName
import io.parking.core.data.payments.cards.Card
import java.io.Serializable

/** A driver's prepaid wallet, as the server returns it: its balance and the card or PayPal account that funds it. */
data class Wallet(
    val id: Long,
    val balance: Float = 0f,
    val card: Card? = null,
    @SerializedName("paypalId") val paypalId: Long? = null,
    val thirdParty: String? = null,
    val autoRecharge: Boolean = false,
    val rechargeAmount: Float? = null
) : Serializable
