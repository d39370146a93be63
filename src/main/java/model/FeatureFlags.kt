package model

/**
 * Remote feature switches.
 */
data class FeatureFlags(
    val isMultipleWalletOffersEnabled: Boolean = false,
    val evChargingEnabled: Boolean = false,
    val parkingAvailabilityEnabled: Boolean? = null
)
