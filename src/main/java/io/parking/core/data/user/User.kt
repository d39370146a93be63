package io.parking.core.data.user

/** The signed-in driver, as the server returns it. */
data class User(
    val id: String? = null,
    val phone: String? = null,
    val email: String? = null
)
