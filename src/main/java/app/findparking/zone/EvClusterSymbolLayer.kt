package app.findparking.zone

import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Setup for the "evCluster" layer. invoke forwards to configure so this can be passed as a (SymbolLayerDsl)
 * -> Unit.
 */
class EvClusterSymbolLayer(private val context: Context) : (SymbolLayerDsl) -> Unit {
    fun configure(symbolLayer: SymbolLayerDsl) {
        symbolLayer.iconImage("evCluster")
        symbolLayer.iconSize(0.08)
        symbolLayer.iconColor(ContextCompat.getColor(context, R.color.map_icon_tint))
        symbolLayer.iconAllowOverlap(true)

    }

    override fun invoke(symbolLayer: SymbolLayerDsl) {
        configure(symbolLayer)
    }
}
