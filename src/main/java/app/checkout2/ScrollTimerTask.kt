/*
 * Runs on the Timer's thread after its delay and posts a ScrollRunnable to the activity's UI
 * thread. When the controller has no activity, nothing runs.
 */
package app.checkout2

import androidx.core.widget.NestedScrollView
import app.confirmpayment.ConfirmPaymentController
import io.parking.core.ui.widgets.time.TimeView
import java.util.TimerTask

class ScrollTimerTask(
    private val controller: ConfirmPaymentController,
    private val nestedScrollView: NestedScrollView,
    private val timeView: TimeView,
) : TimerTask() {
    override fun run() {
        controller.activity?.runOnUiThread(
            ScrollRunnable(
                nestedScrollView,
                timeView,
            ),
        )
    }
}
