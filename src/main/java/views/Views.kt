package views

import android.view.View

/** The view takes no focus, by key or by touch. */
fun View.disableFocus() {
    // Both flags are cleared so the view takes no focus in either mode.
    isFocusable = false
    isFocusableInTouchMode = false
}
