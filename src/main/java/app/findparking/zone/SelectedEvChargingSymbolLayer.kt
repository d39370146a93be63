package app.findparking.zone

import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Unlike the unselected EV charging layer, this sets no iconAllowOverlap(true), matching the other selected and
 * cluster layers' differences only partly.
 */
class SelectedEvChargingSymbolLayer(private val context: Context) : (SymbolLayerDsl) -> Unit {
    fun configure(symbolLayer: SymbolLayerDsl) {
        symbolLayer.iconImage("selectedEvChargingImage")
        symbolLayer.iconSize(0.08)
        symbolLayer.iconColor(ContextCompat.getColor(context, R.color.map_icon_tint))

    }

    override fun invoke(symbolLayer: SymbolLayerDsl) {
        configure(symbolLayer)
    }
}
