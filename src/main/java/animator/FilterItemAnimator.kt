package animator

import androidx.recyclerview.widget.DefaultItemAnimator

/** Animates the rows of a list being filtered quickly, without cross-fading rows that only changed. */
class FilterItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
        // Moves take 120 ms like adds and removes, so reordered rows settle together.
        addDuration = 120
        removeDuration = 120
        moveDuration = 120
    }
}
