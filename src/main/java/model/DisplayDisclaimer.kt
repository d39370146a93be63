package model

/**
 * Remote settings for a disclaimer message shown to the user.
 */
data class DisplayDisclaimer(
    val isEnabled: Boolean = false,
    val message: String = ""
)
