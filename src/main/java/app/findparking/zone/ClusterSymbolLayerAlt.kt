/*
 * Gives a symbol layer the same cluster styling as ClusterSymbolLayer: the "cluster" image, size
 * 0.08 and the map_icon_tint color.
 */
package app.findparking.zone

import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import android.content.Context
import androidx.core.content.ContextCompat

class ClusterSymbolLayerAlt(private val context: Context) : (SymbolLayerDsl) -> Unit {
    fun configure(symbolLayer: SymbolLayerDsl) {
        symbolLayer.iconImage("cluster")
        symbolLayer.iconSize(0.08)
        symbolLayer.iconColor(ContextCompat.getColor(context, R.color.map_icon_tint))
        // Icons are drawn even where they collide with symbols placed before them.
        symbolLayer.iconAllowOverlap(true)

    }

    override fun invoke(symbolLayer: SymbolLayerDsl) {
        configure(symbolLayer)
    }
}
