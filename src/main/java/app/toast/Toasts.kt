/*
 * Holds a toast's text and shows it as a long toast; nothing shows until setMessage has been
 * called.
 */
package app.toast

import android.app.Activity
import android.widget.Toast

/** A toast's text. */
class ToastMessage private constructor(val text: String) {
    companion object {
        fun fromText(text: String) = ToastMessage(text)
    }
}

/** Shows a [ToastMessage] in [activity]. */
class ToastBuilder(private val activity: Activity) {
    private var message: ToastMessage? = null

    /**
     * Returns the builder so calls can be chained.
     */
    fun setMessage(message: ToastMessage) = apply { this.message = message }

    fun show() {
        message?.let { Toast.makeText(activity, it.text, Toast.LENGTH_LONG).show() }
    }
}
