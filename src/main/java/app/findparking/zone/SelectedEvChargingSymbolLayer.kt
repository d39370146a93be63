package app.findparking.zone

import X4.p_2
import android.content.Context
import androidx.core.content.a_2

/**
 * Unlike the unselected EV charging layer, this sets no b(true), matching the other selected and
 * cluster layers' differences only partly.
 */
class SelectedEvChargingSymbolLayer(private val context: Context) : (p_2) -> Unit {
    fun configure(symbolLayer: p_2) {
        symbolLayer.j("selectedEvChargingImage")
        symbolLayer.c(0.08)
        symbolLayer.i(a_2.c(context, 2131034137))

    }

    override fun invoke(symbolLayer: p_2) {
        configure(symbolLayer)
    }
}
