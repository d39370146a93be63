// A stand-in for Mapbox Maps' gestures plugin (Mapbox Maps is not served): the listeners the map view calls.
package com.mapbox.maps.plugin.gestures

import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

interface OnMoveListener {
    fun onMoveBegin(detector: MoveGestureDetector)
    fun onMove(detector: MoveGestureDetector): Boolean
    fun onMoveEnd(detector: MoveGestureDetector)
}

fun interface OnMapClickListener {
    fun onMapClick(point: Point): Boolean
}

class GesturesPlugin {
    var rotateEnabled = true
}

private val plugins = java.util.WeakHashMap<MapView, GesturesPlugin>()

val MapView.gestures: GesturesPlugin get() = plugins.getOrPut(this) { GesturesPlugin() }

fun MapboxMap.addOnMoveListener(listener: OnMoveListener) { moveListeners.add(listener) }

fun MapboxMap.addOnMapClickListener(listener: OnMapClickListener) { clickListeners.add(listener) }
