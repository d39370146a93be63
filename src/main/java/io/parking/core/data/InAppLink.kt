package io.parking.core.data

/**
 * A group of in-app links under a header, as configured remotely.
 */
data class InAppLink(
    val header: String = "",
    val links: List<Link> = emptyList()
)
