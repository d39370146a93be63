/*
 * Thresholds for RateLogger: NONE silences all output, and VERBOSE enables everything.
 */
package lorlavo

enum class LogLevel {
    NONE, BASIC, VERBOSE
}
