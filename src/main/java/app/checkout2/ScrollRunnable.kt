package app.checkout2

import androidx.core.widget.NestedScrollView
import io.parking.core.ui.widgets.time.TimeView

internal class ScrollRunnable(
    private val nestedScrollView: NestedScrollView,
    private val timeView: TimeView,
) : Runnable {
    // the hint is only needed when the content can be scrolled in either direction
    override fun run() {
        // Positive direction tests scrolling down, negative tests scrolling up; either one shows
        // the hint once.
        if (nestedScrollView.canScrollVertically(1)) {
            timeView.showScrollHint()
        } else if (nestedScrollView.canScrollVertically(-1)) {
            timeView.showScrollHint()
        }
    }
}
