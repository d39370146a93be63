// A stand-in for Mapbox Maps' compass plugin (Mapbox Maps is not served).
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.MapView

class CompassPlugin {
    var enabled = true
}

private val plugins = java.util.WeakHashMap<MapView, CompassPlugin>()

val MapView.compass: CompassPlugin get() = plugins.getOrPut(this) { CompassPlugin() }
