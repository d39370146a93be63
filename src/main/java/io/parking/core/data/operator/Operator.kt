package io.parking.core.data.operator

/** The parking operator's settings that the payment screens read. */
data class Operator(
    val id: Long = 0,
    val isWalletTransactionConvenienceFeeMessageEnabled: Boolean = false,
    val featureFlags: FeatureFlags? = null
) {
    /**
     * A flag missing from the response defaults to false.
     */
    data class FeatureFlags(val isMultipleWalletOffersEnabled: Boolean = false)
}
