/*
 * Thin wrappers that pass messages to Timber at error and debug level.
 */
package app.logging

import timber.log.Timber

/** The app's log. */
object Logger {
    fun error(message: String) = Timber.e(message)
    fun debug(message: String) = Timber.d(message)
}
