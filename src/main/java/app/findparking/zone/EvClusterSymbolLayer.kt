package app.findparking.zone

import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl as p_2
import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Setup for the "evCluster" layer. invoke forwards to configure so this can be passed as a (p_2)
 * -> Unit.
 */
class EvClusterSymbolLayer(private val context: Context) : (p_2) -> Unit {
    fun configure(symbolLayer: p_2) {
        symbolLayer.iconImage("evCluster")
        symbolLayer.iconSize(0.08)
        symbolLayer.iconColor(ContextCompat.getColor(context, 2131034137))
        symbolLayer.iconAllowOverlap(true)

    }

    override fun invoke(symbolLayer: p_2) {
        configure(symbolLayer)
    }
}
