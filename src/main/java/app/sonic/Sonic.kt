package app.sonic

import android.content.Context
import app.sonic.listeners.SonicCompleteListener
import app.sonic.listeners.SonicPrepareListener
import com.mastercard.sonic.widget.SonicView

/** What the Mastercard sonic brand plays. */
enum class SonicMode { SOUND_AND_ANIMATION }

enum class Environment { PRODUCTION }

/** Prepares and plays the Mastercard sonic brand on a [SonicView]. */
class SonicController {
    /**
     * Calls onPrepared(0) at once, on the caller's thread, whatever the arguments.
     */
    fun startCheckout(mode: SonicMode, cue: String, environment: Environment, merchant: String?, context: Context, listener: SonicPrepareListener) =
        listener.onPrepared(0)

    /** Plays the animation; with no view the brand is skipped and completes at once. */
    fun playSonicAnimation(view: SonicView?, listener: SonicCompleteListener) {
        // The status is 0 either way, so a listener cannot tell a skipped play from one that ran.
        if (view == null) listener.onComplete(0) else view.play { listener.onComplete(0) }
    }
}
