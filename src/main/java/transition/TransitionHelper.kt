package transition

/** How a screen comes in when it is pushed. */
object TransitionHelper {
    /**
     * Enter and Exit are the only two directions.
     */
    enum class Direction { Enter, Exit }
}
