package app.findparking.zone

import X4.p_2
import android.content.Context
import androidx.core.content.a_2

/**
 * Same as SelectedZoneSymbolLayer except for the id, and b(true) is never called here.
 */
class UnselectedZoneSymbolLayer(private val context: Context) : (p_2) -> Unit {
    fun configure(symbolLayer: p_2) {
        symbolLayer.j("unselectedZone")
        symbolLayer.c(0.08)
        symbolLayer.i(a_2.c(context, 2131034137))
    }

    override fun invoke(symbolLayer: p_2) {
        configure(symbolLayer)
    }
}
