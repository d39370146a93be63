package app.findparking.zone

import U4.a_2
import X4.p_2
import android.graphics.Color

/**
 * Same calls and values as PointCountSymbolLayer, kept as a separate object, so editing one leaves
 * the other unchanged.
 */
object PointCountSymbolLayerAlt : (p_2) -> Unit {
    override fun invoke(symbolLayer: p_2) {
        symbolLayer.k(a_2.a("point_count"))
        symbolLayer.d(14.0)
        symbolLayer.l(Color.WHITE)
        symbolLayer.a(true)
        symbolLayer.e(listOf(0.0, -0.15))
        symbolLayer.b(true)
        symbolLayer.f(true)
    }
}
