package io.parking.core.data

/**
 * A titled URL.
 */
data class Link(
    val title: String? = null,
    val url: String = ""
)
