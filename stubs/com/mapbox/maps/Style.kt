// A stand-in for Mapbox Maps' Style (Mapbox Maps is not served): the loaded style's images,
// sources and layers, held in memory.
package com.mapbox.maps

import android.graphics.Bitmap
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

class Style(val styleUri: String) {
    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }

    /** The images added, by id, with whether each is an SDF image. */
    val images = linkedMapOf<String, Pair<Bitmap, Boolean>>()
    val sources = linkedMapOf<String, Source>()
    val layers = mutableListOf<Layer>()

    fun addImage(imageId: String, bitmap: Bitmap, sdf: Boolean) {
        images[imageId] = bitmap to sdf
    }

    fun addStyleSource(source: Source) {
        require(source.sourceId !in sources) { "Source ${source.sourceId} already exists" }
        sources[source.sourceId] = source
    }

    fun getStyleSource(sourceId: String): Source? = sources[sourceId]

    fun addStyleLayer(layer: Layer) {
        require(layers.none { it.layerId == layer.layerId }) { "Layer ${layer.layerId} already exists" }
        layers.add(layer)
    }

    fun getStyleLayer(layerId: String): Layer? = layers.firstOrNull { it.layerId == layerId }
}
