package app.findparking.zone

import X4.p_2
import android.content.Context
import androidx.core.content.a_2

/**
 * Same calls and values as ClusterSymbolLayer, including the "cluster" id, kept as its own class.
 */
class ClusterSymbolLayerAlt(private val context: Context) : (p_2) -> Unit {
    fun configure(symbolLayer: p_2) {
        symbolLayer.j("cluster")
        symbolLayer.c(0.08)
        symbolLayer.i(a_2.c(context, 2131034137))
        symbolLayer.b(true)

    }

    override fun invoke(symbolLayer: p_2) {
        configure(symbolLayer)
    }
}
