package app.extensions

import android.app.Activity
import android.widget.VideoView
import com.visa.SensoryBrandingView
import io.parking.core.data.payments.cards.Card

/** Plays the card brand's video, then [onDone] (at once when there is no activity). */
fun VideoView.playVideoBranding(activity: Activity?, onDone: () -> Unit) {
    if (activity == null) return onDone()
    setOnCompletionListener { onDone() }
    // Returning true marks the error handled, so VideoView does not also call the completion
    // listener and onDone runs once.
    setOnErrorListener { _, _, _ -> onDone(); true }
    start()
}

/** Plays the Visa sensory branding for [card], then [onDone]. */
fun SensoryBrandingView.showSensoryBranding(activity: Activity?, card: Card?, onDone: () -> Unit) {
    if (activity == null) return onDone()
    animate(onDone)
}
