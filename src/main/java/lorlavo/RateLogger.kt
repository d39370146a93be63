/*
 * Writes messages to the Android verbose log under one tag when the level allows it.
 */
package lorlavo

import android.util.Log

internal object RateLogger {
    var level = LogLevel.NONE

    fun log(message: String) {
        if (level != LogLevel.NONE) {
            Log.v("LorlaVo", message)
        }
    }

    fun logVerbose(message: String) {
        // Verbose messages need VERBOSE, which log then also accepts.
        if (level == LogLevel.VERBOSE) {
            log(message)
        }
    }
}
