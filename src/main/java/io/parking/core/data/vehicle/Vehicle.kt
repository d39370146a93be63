package io.parking.core.data.vehicle

/** A vehicle on the driver's account: its plate and where the plate was issued. */
data class Vehicle(
    val id: Long = 0,
    val licensePlate: String = "",
    val jurisdiction: String? = null,
    val subdivision: String = ""
)
