package logging

import timber.log.Timber

/** Writes errors that the app recovers from to the log. */
object ErrorLogger {
    /**
     * Logged at error level with the stack trace, through whatever Timber trees are planted.
     */
    fun log(error: Throwable) = Timber.e(error)
}
