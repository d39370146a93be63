/*
 * Maps push data strings to notification kinds. isSessionEnded is true only for SESSION_ENDED, so
 * both null and UNDEFINED give false.
 */
package io.parking.core.ui.scenes.pager.notifications

enum class NotificationType(val type: String?) {
    SESSION_ENDED("session_ended"),
    GATED_SESSION_STARTED("gated_session_started"),
    SESSION_STARTED("session_started"),
    UNDEFINED(null);

    companion object {
        fun findByType(type: String?) = entries.find { it.type == type }
        fun isSessionEnded(notificationType: NotificationType?) = notificationType != null && notificationType == SESSION_ENDED
    }
}
