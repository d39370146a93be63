package io.parking.core.data.rate

/** A zone's parking rate; [createdAt] identifies the rate version that quotes are made from. */
data class Rate(
    val createdAt: String = "",
    val zoneId: Long = 0,
    val perHour: Float = 0f,
    val currency: String = "CAD",
    val shortcuts: List<Shortcut> = emptyList()
) {
    /** A preset duration (minutes) and its fee. */
    data class Shortcut(val duration: Long, val parkingFee: Float)
}
