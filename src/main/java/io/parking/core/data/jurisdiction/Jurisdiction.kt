package io.parking.core.data.jurisdiction

/** A country that issues licence plates, with its subdivisions (provinces, states) if it has any. */
data class Jurisdiction(
    val code: String = "",
    val name: String = "",
    val subdivisions: List<Subdivision>? = null
)

/** A subdivision of a country; its [code] is the country code, a dash and its own code ("CA-ON"). */
data class Subdivision(
    val code: String = "",
    val name: String = ""
)
