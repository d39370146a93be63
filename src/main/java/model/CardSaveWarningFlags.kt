package model

/**
 * Remote settings for the warning shown when a card is saved.
 */
data class CardSaveWarningFlags(
    val isEnabled: Boolean = false
)
