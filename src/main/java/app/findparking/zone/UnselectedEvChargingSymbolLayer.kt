package app.findparking.zone

import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl as p_2
import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Same as SelectedEvChargingSymbolLayer except for the id, and b(true) is never called here.
 */
class UnselectedEvChargingSymbolLayer(private val context: Context) : (p_2) -> Unit {
    fun configure(symbolLayer: p_2) {
        symbolLayer.iconImage("unselectedEvChargingImage")
        symbolLayer.iconSize(0.08)
        symbolLayer.iconColor(ContextCompat.getColor(context, 2131034137))

    }

    override fun invoke(symbolLayer: p_2) {
        configure(symbolLayer)
    }
}
