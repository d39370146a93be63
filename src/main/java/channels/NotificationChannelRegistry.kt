package channels

/**
 * The notification channels that older app versions created, one per id counted up from 303303.
 * channelCount() is the id after the last of them.
 */
object NotificationChannelRegistry {
    private const val FIRST_LEGACY_ID = 303303
    private const val LEGACY_CHANNELS = 3

    /**
     * 303303 + 3 gives 303306, one past the last legacy id, 303305.
     */
    fun channelCount(): Int = FIRST_LEGACY_ID + LEGACY_CHANNELS
}
