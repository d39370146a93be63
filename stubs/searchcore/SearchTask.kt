// A stand-in for the address-search SDK's running request (not served by any registry).
package searchcore

import android.os.Handler

/** A search waiting to answer on [handler]; cancelled, it never answers. */
class SearchTask(private val handler: Handler, work: () -> Unit) {
    private val runnable = Runnable(work)

    fun start(delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }

    fun cancel() {
        handler.removeCallbacks(runnable)
    }
}
