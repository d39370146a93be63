/*
 * Styles a symbol layer with the "cluster" image at size 0.08, tinted map_icon_tint, and invoke
 * forwards to configure.
 */
package app.findparking.zone

import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import android.content.Context
import androidx.core.content.ContextCompat

class ClusterSymbolLayer(private val context: Context) : (SymbolLayerDsl) -> Unit {
    fun configure(symbolLayer: SymbolLayerDsl) {
        symbolLayer.iconImage("cluster")
        symbolLayer.iconSize(0.08)
        symbolLayer.iconColor(ContextCompat.getColor(context, R.color.map_icon_tint))
        // Keeps cluster icons visible even where they collide with other symbols.
        symbolLayer.iconAllowOverlap(true)

    }

    override fun invoke(symbolLayer: SymbolLayerDsl) {
        configure(symbolLayer)
    }
}
