package app.findparking.zone

import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Same as SelectedEvChargingSymbolLayer except for the id, and iconAllowOverlap(true) is never called here.
 */
class UnselectedEvChargingSymbolLayer(private val context: Context) : (SymbolLayerDsl) -> Unit {
    fun configure(symbolLayer: SymbolLayerDsl) {
        symbolLayer.iconImage("unselectedEvChargingImage")
        symbolLayer.iconSize(0.08)
        symbolLayer.iconColor(ContextCompat.getColor(context, R.color.map_icon_tint))

    }

    override fun invoke(symbolLayer: SymbolLayerDsl) {
        configure(symbolLayer)
    }
}
