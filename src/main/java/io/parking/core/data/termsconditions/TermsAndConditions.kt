package io.parking.core.data.termsconditions

/** A legal document the driver accepts: [type] is "Terms of Service" or "Privacy Policy", [content] its HTML if the server sends it. */
data class TermsAndConditions(
    val id: String,
    val type: String,
    val content: String? = null
)
