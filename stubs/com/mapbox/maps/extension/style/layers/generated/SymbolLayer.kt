// A stand-in for Mapbox Maps' symbol layers (Mapbox Maps is not served): the layer's properties
// are held in memory; a filter, when set, decides which of the source's features it draws.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.geojson.Feature
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer

interface SymbolLayerDsl {
    fun iconImage(iconImage: String): SymbolLayerDsl
    fun iconSize(iconSize: Double): SymbolLayerDsl
    fun iconColor(iconColor: Int): SymbolLayerDsl
    fun iconColor(iconColor: Expression): SymbolLayerDsl
    fun iconAllowOverlap(iconAllowOverlap: Boolean): SymbolLayerDsl
    fun textField(textField: Expression): SymbolLayerDsl
    fun textSize(textSize: Double): SymbolLayerDsl
    fun textColor(textColor: Int): SymbolLayerDsl
    fun textOffset(textOffset: List<Double>): SymbolLayerDsl
    fun textAllowOverlap(textAllowOverlap: Boolean): SymbolLayerDsl
    fun textIgnorePlacement(textIgnorePlacement: Boolean): SymbolLayerDsl
    fun filter(filter: Expression): SymbolLayerDsl
}

class SymbolLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId), SymbolLayerDsl {
    /** The properties set so far, by their style-spec names. */
    val properties = mutableMapOf<String, Any>()

    private fun set(name: String, value: Any) = apply { properties[name] = value }

    override fun iconImage(iconImage: String) = set("icon-image", iconImage)
    override fun iconSize(iconSize: Double) = set("icon-size", iconSize)
    override fun iconColor(iconColor: Int) = set("icon-color", iconColor)
    override fun iconColor(iconColor: Expression) = set("icon-color", iconColor)
    override fun iconAllowOverlap(iconAllowOverlap: Boolean) = set("icon-allow-overlap", iconAllowOverlap)
    override fun textField(textField: Expression) = set("text-field", textField)
    override fun textSize(textSize: Double) = set("text-size", textSize)
    override fun textColor(textColor: Int) = set("text-color", textColor)
    override fun textOffset(textOffset: List<Double>) = set("text-offset", textOffset)
    override fun textAllowOverlap(textAllowOverlap: Boolean) = set("text-allow-overlap", textAllowOverlap)
    override fun textIgnorePlacement(textIgnorePlacement: Boolean) = set("text-ignore-placement", textIgnorePlacement)
    override fun filter(filter: Expression) = set("filter", filter)

    /**
     * Every feature that passes the filter counts as drawn in this stub, and the icon and text
     * properties set above change nothing. Mapbox hides colliding symbols unless overlap is
     * allowed.
     */
    override fun draws(feature: Feature): Boolean = (properties["filter"] as Expression?)?.let { it.evaluate(feature) == true } ?: true
}

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayerDsl.() -> Unit): SymbolLayer =
    SymbolLayer(layerId, sourceId).apply(block)
