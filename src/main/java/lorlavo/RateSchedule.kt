package lorlavo

/** A zone's rate schedule: its blocks of time by type, and the shortcut durations it offers. */
class RateSchedule {
    class Block {
        enum class BlockType {
            PAID, FREE, CLOSED, UNDEFINED
        }
    }

    /**
     * One duration the zone offers as a shortcut, with its fee.
     */
    data class Shortcut(
        val duration: Long,
        val parkingFee: Float
    )
}
