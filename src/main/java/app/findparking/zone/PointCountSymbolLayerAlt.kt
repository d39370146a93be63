/*
 * Styles the same point_count text as PointCountSymbolLayer: white, size 14 and shown regardless
 * of collisions.
 */
package app.findparking.zone

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import android.graphics.Color

object PointCountSymbolLayerAlt : (SymbolLayerDsl) -> Unit {
    override fun invoke(symbolLayer: SymbolLayerDsl) {
        symbolLayer.textField(Expression.get("point_count"))
        symbolLayer.textSize(14.0)
        symbolLayer.textColor(Color.WHITE)
        symbolLayer.textAllowOverlap(true)
        symbolLayer.textOffset(listOf(0.0, -0.15))
        symbolLayer.iconAllowOverlap(true)
        // Lets other symbols appear even where they collide with this text.
        symbolLayer.textIgnorePlacement(true)
    }
}
