package io.parking.core.data.payments

import io.parking.core.data.wallet.Wallet

/** One way to pay a quote: its methods (lowercased names), total, fee items, offer and wallet. */
data class PaymentOption(
    val paymentMethods: List<String> = emptyList(),
    val total: Float = 0f,
    val items: List<Item>? = null,
    val offer: ShortOffer? = null,
    val wallet: Wallet? = null,
    val walletAttributes: WalletAttributes? = null,
    val walletItems: List<Wallet>? = null
) {
    /** The card brands a quote can accept; methods name them in lower case. */
    enum class PaymentOptionCreditCards {
        /**
         * Matched against paymentMethods after lower-casing, as VISA becomes "visa".
         */
        VISA, MASTERCARD, AMEX, DISCOVER, DINERS
    }

    data class Item(val type: String)

    /**
     * The offer's own accepted methods. Null when the offer does not list any.
     */
    data class ShortOffer(
        val id: Long,
        val paymentMethods: List<String>? = null
    )

    data class WalletAttributes(
        val autoRechargeEnabled: Boolean = false,
        val hasFundingSource: Boolean = false,
        val rechargeRequired: Boolean = false
    )
}
