package io.parking.core.data.user

/** The ids that one user of this device has had. */
data class UserIds(val ids: List<Long> = emptyList())
