package crash

import timber.log.Timber

/** Leaves breadcrumbs for crash reports: written to the log. */
class CrashlyticsCrashReporter {
    /**
     * Logged at debug level through whatever Timber trees are planted.
     */
    fun log(message: String?) = Timber.d(message)
}
