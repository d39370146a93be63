package io.parking.core.data.session.notifications

import org.threeten.bp.OffsetDateTime

/** A reminder for a parking session: the zone, when the session ends and in which time zone. */
data class SessionNotification(
    val id: Long,
    val zoneNumber: String,
    val sessionEndTime: OffsetDateTime,
    val timeZone: String
)
