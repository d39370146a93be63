package io.parking.core.data.zone

/** A parking zone as the server returns it; [distance] is metres from the point it was searched near. */
data class Zone(
    val id: Long? = null,
    val number: String = "",
    val name: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val distance: Float = 0f,
    val occupancy: Occupancy? = null,
    val chargingZones: List<ChargingZone>? = null,
    val settings: Settings = Settings()
) {
    /**
     * Null levels or icons mean the server sent no occupancy for the zone.
     */
    data class Occupancy(val occupancyLevel: OccupancyLevel? = null)

    data class OccupancyLevel(val icon: String? = null, val iconResourceId: Int? = null)

    data class ChargingZone(val type: String? = null)

    /**
     * Parking stays enabled when the server sends no settings.
     */
    data class Settings(val parkingEnabled: Boolean = true)
}
