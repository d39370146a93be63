package picker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A view listing items to pick from; the item picked goes to [listener]. */
abstract class BasePicker<T, L : BasePicker.Listener<T>>(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    interface Listener<T> {
        fun onSelected(item: T)
    }

    /**
     * With no listener set, a picked item goes nowhere.
     */
    var listener: L? = null

    init {
        orientation = VERTICAL
    }
}
