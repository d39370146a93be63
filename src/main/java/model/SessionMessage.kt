package model

/**
 * A message shown on the session screen.
 */
data class SessionMessage(
    val message: String = ""
)
