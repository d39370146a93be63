package io.parking.core.data.user

/** The signed-in driver, as the server returns it. */
data class User(
    val id: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val type: UserType? = null,
    /** The number that SMS receipts and reminders go to, in E.164 form. */
    val mobile: String? = null,
    val userSettings: UserSettings = UserSettings(),
    val paypalId: Long? = null
)
