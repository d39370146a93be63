package io.parking.core.data.user

/** The driver's SMS choices; null while the driver has never chosen. */
data class UserSettings(
    val smsReceiptPrefs: Boolean? = null,
    val smsReminderPrefs: Boolean? = null
)

/**
 * Only null counts as never set; false is a choice the driver made.
 */
fun Boolean?.isNeverSet(): Boolean = this == null
