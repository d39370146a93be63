// A stand-in for Mapbox Maps' plugin types (Mapbox Maps is not served).
package com.mapbox.maps.plugin

import com.mapbox.maps.ImageHolder

sealed class Plugin(val id: String) {
    class Mapbox(id: String) : Plugin(id)
}

interface LocationPuck

class LocationPuck2D(val bearingImage: ImageHolder? = null) : LocationPuck
