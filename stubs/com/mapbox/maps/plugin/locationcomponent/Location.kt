// A stand-in for Mapbox Maps' location component plugin (Mapbox Maps is not served): whether the puck shows, and which.
package com.mapbox.maps.plugin.locationcomponent

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.LocationPuck

class LocationComponentPlugin {
    var enabled = false
    var locationPuck: LocationPuck? = null
}

private val plugins = java.util.WeakHashMap<MapView, LocationComponentPlugin>()

val MapView.location: LocationComponentPlugin get() = plugins.getOrPut(this) { LocationComponentPlugin() }
