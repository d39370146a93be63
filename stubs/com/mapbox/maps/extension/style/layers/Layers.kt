// A stand-in for Mapbox Maps' style layers (Mapbox Maps is not served).
package com.mapbox.maps.extension.style.layers

import com.mapbox.geojson.Feature
import com.mapbox.maps.Style

abstract class Layer(val layerId: String, val sourceId: String) {
    /** Whether this layer draws [feature] of its source. */
    open fun draws(feature: Feature) = true
}

fun Style.addLayer(layer: Layer) = addStyleLayer(layer)

inline fun <reified T : Layer> Style.getLayerAs(layerId: String): T? = getStyleLayer(layerId) as? T
