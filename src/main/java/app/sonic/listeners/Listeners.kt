/*
 * Callbacks carrying a status code, for when sonic playback is prepared and completed.
 */
package app.sonic.listeners

interface SonicPrepareListener {
    fun onPrepared(status: Int)
}

interface SonicCompleteListener {
    fun onComplete(status: Int)
}
