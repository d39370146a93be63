package io.parking.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** A flat text button that fades while pressed. */
class AlphaButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // Alpha is reset on every press change, so any alpha set elsewhere lasts only until the
        // next press.
        alpha = if (pressed) 0.5f else 1f
    }
}
