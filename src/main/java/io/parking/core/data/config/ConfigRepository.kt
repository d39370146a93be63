package io.parking.core.data.config

import app.support.UserPreferences

/** The app's feature switches as this device holds them. */
class ConfigRepository(private val preferences: UserPreferences) {
    /**
     * Built anew on each read, so it always follows the current preference.
     */
    val config: Config get() = Config(Features(quickParkEnabled = preferences.isQuickParkTileVisible))

    data class Config(val features: Features)

    data class Features(val quickParkEnabled: Boolean)
}
