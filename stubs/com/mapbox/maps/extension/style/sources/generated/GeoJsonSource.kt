// A stand-in for Mapbox Maps' GeoJSON source (Mapbox Maps is not served): its features held in memory.
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.extension.style.sources.Source

class GeoJsonSource private constructor(
    sourceId: String,
    val cluster: Boolean,
    val clusterMaxZoom: Long,
    val clusterRadius: Long,
    val generateId: Boolean
) : Source(sourceId) {
    /** The features the source holds now. */
    var features: List<Feature> = emptyList()
        private set

    /** Sets the data from GeoJSON text; text that is no GeoJSON leaves the source empty. */
    fun data(data: String) = apply {
        // A URL, which Mapbox's data also accepts, is not fetched here and leaves the source
        // empty.
        features = try {
            FeatureCollection.fromJson(data).features()
                ?: listOf(Feature.fromJson(data))
        } catch (e: RuntimeException) {
            try { listOf(Feature.fromJson(data)) } catch (e: RuntimeException) { emptyList() }
        }
    }

    fun featureCollection(collection: FeatureCollection) = apply { features = collection.features().orEmpty() }

    fun feature(feature: Feature) = apply { features = listOf(feature) }

    class Builder(private val sourceId: String) {
        private var cluster = false
        private var clusterMaxZoom = 14L
        private var clusterRadius = 50L
        private var generateId = false
        private var data: String? = null
        private var collection: FeatureCollection? = null

        fun data(data: String) = apply { this.data = data }
        fun featureCollection(collection: FeatureCollection) = apply { this.collection = collection }
        fun cluster(cluster: Boolean) = apply { this.cluster = cluster }
        fun clusterMaxZoom(zoom: Long) = apply { clusterMaxZoom = zoom }
        fun clusterRadius(radius: Long) = apply { clusterRadius = radius }
        fun generateId(generateId: Boolean) = apply { this.generateId = generateId }

        /**
         * The cluster settings are only recorded. Features are never grouped into clusters here,
         * as Mapbox groups them when cluster is true.
         */
        fun build() = GeoJsonSource(sourceId, cluster, clusterMaxZoom, clusterRadius, generateId).also { source ->
            data?.let { source.data(it) }
            collection?.let { source.featureCollection(it) }
        }
    }
}
