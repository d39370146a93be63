/*
 * One time slice of a rate schedule block, with its fee, running totals and flags; the duration is
 * derived from the start and end times.
 */
package lorlavo

data class Increment(
    val blockIndex: Int,
    var blockChainIndex: Int,
    val label: String = "Test",
    val type: RateSchedule.Block.BlockType,
    var startTime: Long,
    var endTime: Long,
    val timeZoneId: String,
    var isMin: Boolean = false,
    var isMax: Boolean = false,
    var isMaxFare: Boolean = false,
    var shouldSkip: Boolean = false,
    val parkingFee: Float,
    var totalDuration: Long = 0L,
    var totalFee: Float,
    var shortcuts: List<RateSchedule.Shortcut> = emptyList()
) {
    val duration get() = endTime - startTime

    /**
     * CLOSED, UNDEFINED and FREE blocks count as inactive.
     */
    val isActive get() =
        type != RateSchedule.Block.BlockType.CLOSED &&
            type != RateSchedule.Block.BlockType.UNDEFINED &&
            type != RateSchedule.Block.BlockType.FREE
}
