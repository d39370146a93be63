package animator

import androidx.recyclerview.widget.DefaultItemAnimator

/** Animates a list's first rows in slowly, as they arrive. */
class InitialItemAnimator : DefaultItemAnimator() {
    init {
        // Adds take 300 ms against 120 ms removes, so arriving rows ease in.
        addDuration = 300
        removeDuration = 120
    }
}
