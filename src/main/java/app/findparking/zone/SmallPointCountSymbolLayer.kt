package app.findparking.zone

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl as p_2
import android.graphics.Color

/**
 * Same setup as PointCountSymbolLayer, except it passes 12.0 to d instead of 14.0.
 */
object SmallPointCountSymbolLayer : (p_2) -> Unit {
    override fun invoke(symbolLayer: p_2) {
        symbolLayer.textField(Expression.get("point_count"))
        symbolLayer.textSize(12.0)
        symbolLayer.textColor(Color.WHITE)
        symbolLayer.textAllowOverlap(true)
        symbolLayer.textOffset(listOf(0.0, -0.15))
        symbolLayer.iconAllowOverlap(true)
        symbolLayer.textIgnorePlacement(true)
    }
}
