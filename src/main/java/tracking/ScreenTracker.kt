package tracking

import com.bluelinelabs.conductor.Controller
import timber.log.Timber

/** Notes in the log which screen is showing, for crash reports. */
object ScreenTracker {
    fun setScreen(controller: Controller) {
        // Only the simple class name is logged, for example "ReceiveCodeSmsController".
        Timber.d("Screen: %s", controller.javaClass.simpleName)
    }
}
