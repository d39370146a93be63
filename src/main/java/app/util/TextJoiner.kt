package app.util

/** Joins two sentences with a space. */
object TextJoiner {
    /**
     * Always one space, even when either text is empty or already ends in one.
     */
    fun join(first: String, second: String): String = "$first $second"
}
