package model

/**
 * A notification before a session ends, [seconds] before its end time.
 */
data class SessionNotificationTime(
    val id: Int = 0,
    val seconds: Long = 0
)
