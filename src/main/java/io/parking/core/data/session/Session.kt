package io.parking.core.data.session

/** A parking session of the signed-in user; times are epoch milliseconds. */
data class Session(
    val id: Long,
    val zoneId: Long? = null,
    val zoneNumber: String = "",
    val zoneName: String? = null,
    val startTime: Long = 0L,
    val endTime: Long = 0L
)
