package app.findparking.zone

import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl as p_2
import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Same calls and values as ClusterSymbolLayer, including the "cluster" id, kept as its own class.
 */
class ClusterSymbolLayerAlt(private val context: Context) : (p_2) -> Unit {
    fun configure(symbolLayer: p_2) {
        symbolLayer.iconImage("cluster")
        symbolLayer.iconSize(0.08)
        symbolLayer.iconColor(ContextCompat.getColor(context, 2131034137))
        symbolLayer.iconAllowOverlap(true)

    }

    override fun invoke(symbolLayer: p_2) {
        configure(symbolLayer)
    }
}
