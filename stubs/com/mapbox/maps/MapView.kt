// A stand-in for Mapbox Maps' MapView (Mapbox Maps is not served): a plain view that draws nothing;
// a tap on it is a map click at that pixel, and a drag pans the camera with the move listeners called.
package com.mapbox.maps

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.mapbox.android.gestures.MoveGestureDetector

open class MapView(context: android.content.Context, val mapInitOptions: MapInitOptions) : FrameLayout(context) {
    private val map = MapboxMap(this, mapInitOptions.cameraOptions)
    private val detector = MoveGestureDetector()
    private var downX = 0f
    private var downY = 0f
    private var moving = false

    fun getMapboxMap(): MapboxMap = map

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                moving = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!moving && Math.hypot((event.x - downX).toDouble(), (event.y - downY).toDouble()) >
                    ViewConfiguration.get(context).scaledTouchSlop) {
                    moving = true
                    map.moveListeners.forEach { it.onMoveBegin(detector) }
                }
                if (moving) {
                    // The camera pans before the listeners hear of the move, and whatever onMove
                    // returns is ignored. The real gestures plugin skips its own pan when a
                    // listener returns true.
                    val center = map.pixelForCoordinate(map.cameraState.center)
                    map.setCamera(CameraOptions.Builder().center(map.coordinateForPixel(
                        ScreenCoordinate(center.x - (event.x - downX), center.y - (event.y - downY)))).build())
                    downX = event.x
                    downY = event.y
                    map.moveListeners.forEach { it.onMove(detector) }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (moving) {
                    map.moveListeners.forEach { it.onMoveEnd(detector) }
                } else {
                    val point = map.coordinateForPixel(ScreenCoordinate(event.x.toDouble(), event.y.toDouble()))
                    map.clickListeners.firstOrNull { it.onMapClick(point) }
                }
            }
        }
        return true
    }
}
