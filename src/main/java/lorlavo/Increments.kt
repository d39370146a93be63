package lorlavo

import kotlin.math.abs
import kotlin.math.min

fun List<Increment>.maxIndex(): Int {
    // An explicit max flag wins over the inactive-based fallback.
    var max = indexOfFirst { it.isMax }
    if (max > -1) {
        return max
    }

    // Without an explicit max, use the index just before the last inactive increment
    val beforeLastInactiveIndex = indexOfLast { !it.isActive }.let { if (it > -1) it - 1 else lastIndex }

    // Returns lastIndex when no increment is inactive, and -1 when only the first is.
    return beforeLastInactiveIndex
}

fun List<Increment>.minIndex(): Int {
    val firstActiveIncrementIndex = indexOfFirst { it.isActive }
    val minBlockIndex = indexOfFirst { it.isMin }

    // Capped at lastIndex; returns -1 only when nothing is active or flagged min.
    return min(if (minBlockIndex > -1) minBlockIndex else firstActiveIncrementIndex, lastIndex)
}

/**
 * Throws on an empty list; abs keeps the result positive if the increment ends before the first
 * starts.
 */
fun List<Increment>.totalDurationFor(increment: Increment): Long {
    return abs(increment.endTime - first().startTime)
}
