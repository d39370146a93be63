// A stand-in for Mapbox Maps' query and event callbacks and option types (Mapbox Maps is not served).
package com.mapbox.maps

import android.content.Context
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.Value
import com.mapbox.maps.plugin.Plugin

fun interface QueryRenderedFeaturesCallback {
    fun run(features: Expected<String, List<QueriedRenderedFeature>>)
}

fun interface QueryFeatureExtensionCallback {
    fun run(value: Expected<String, FeatureExtensionValue>)
}

fun interface MapIdleCallback {
    fun run(mapIdle: MapIdle)
}

fun interface CameraChangedCallback {
    fun run(cameraChanged: CameraChanged)
}

class MapIdle

class CameraChanged(val cameraState: CameraState)

/**
 * Only a single screen point can be queried in this stub; the real class also takes a screen box
 * or a list of points.
 */
class RenderedQueryGeometry(val screenCoordinate: ScreenCoordinate)

class RenderedQueryOptions(val layerIds: List<String>?, val filter: Value?)

class ImageHolder private constructor(val drawableId: Int) {
    companion object {
        @JvmStatic
        fun from(drawableId: Int) = ImageHolder(drawableId)
    }
}

enum class ConstrainMode { NONE, HEIGHT_ONLY, WIDTH_AND_HEIGHT }

enum class GlyphsRasterizationMode { NO_GLYPHS_RASTERIZED_LOCALLY, IDEOGRAPHS_RASTERIZED_LOCALLY, ALL_GLYPHS_RASTERIZED_LOCALLY }

enum class TileStoreUsageMode { DISABLED, READ_ONLY, READ_AND_UPDATE }

class GlyphsRasterizationOptions(val rasterizationMode: GlyphsRasterizationMode?, val fontFamily: String?) {
    class Builder {
        private var mode: GlyphsRasterizationMode? = null
        private var fontFamily: String? = null
        fun rasterizationMode(mode: GlyphsRasterizationMode) = apply { this.mode = mode }
        fun fontFamily(fontFamily: String) = apply { this.fontFamily = fontFamily }
        fun build() = GlyphsRasterizationOptions(mode, fontFamily)
    }
}

class MapOptions(val constrainMode: ConstrainMode?, val glyphsRasterizationOptions: GlyphsRasterizationOptions?, val pixelRatio: Float) {
    class Builder {
        private var constrainMode: ConstrainMode? = null
        private var glyphs: GlyphsRasterizationOptions? = null
        internal var pixelRatio = 1f
        fun constrainMode(mode: ConstrainMode) = apply { constrainMode = mode }
        fun glyphsRasterizationOptions(options: GlyphsRasterizationOptions) = apply { glyphs = options }
        fun build() = MapOptions(constrainMode, glyphs, pixelRatio)
    }
}

/** Takes the screen density as the pixel ratio, as the real defaults do. */
fun MapOptions.Builder.applyDefaultParams(context: Context): MapOptions.Builder =
    apply { pixelRatio = context.resources.displayMetrics.density }

class MapInitOptions(
    val context: Context,
    val mapOptions: MapOptions,
    val plugins: List<Plugin>,
    val cameraOptions: CameraOptions?,
    val textureView: Boolean
)

class MapboxMapsOptions {
    var tileStoreUsageMode = TileStoreUsageMode.READ_AND_UPDATE
}

private val mapsOptionsHolder = MapboxMapsOptions()

val com.mapbox.common.MapboxOptions.mapsOptions: MapboxMapsOptions get() = mapsOptionsHolder

/**
 * The anchor argument is ignored and no padding is carried over, unlike the real extension, which
 * passes both into the options.
 */
fun CameraState.toCameraOptions(anchor: ScreenCoordinate? = null): CameraOptions =
    CameraOptions.Builder().center(center).zoom(zoom).bearing(bearing).pitch(pitch).build()
