package app.findparking.zone

import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl as p_2
import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Differs from UnselectedZoneSymbolLayer by its id and by the extra b(true) call.
 */
class SelectedZoneSymbolLayer(private val context: Context) : (p_2) -> Unit {
    fun configure(symbolLayer: p_2) {
        symbolLayer.iconImage("selectedZone")
        symbolLayer.iconSize(0.08)
        symbolLayer.iconColor(ContextCompat.getColor(context, 2131034137))
        symbolLayer.iconAllowOverlap(true)

    }

    override fun invoke(symbolLayer: p_2) {
        configure(symbolLayer)
    }
}
