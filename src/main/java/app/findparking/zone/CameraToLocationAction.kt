/*
 * Eases the map camera to a location at zoom 16 over one second, then gives that location to the
 * find-parking view model and asks it for nearby zones. As a (Location?) -> Unit, an instance can
 * be passed straight to a location callback.
 */
package app.findparking.zone

import android.location.Location
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo

class CameraToLocationAction(
    private val view: MapView,
    private val fragment: FindParkingFragment,
) : (Location?) -> Unit {

    fun moveCameraToLocation(location: Location?) {
        // A null location changes nothing: no camera move, no post and no fetch.
        if (location == null) {
            return
        }
        val point = Point.fromLngLat(location.longitude, location.latitude)
        view.getMapboxMap().easeTo(
                CameraOptions.Builder()
                    .center(point)
                    .zoom(16.0)
                    .build(),
                MapAnimationOptions.Builder().apply {
                    duration(1000L)
                }.build()
            )
        fragment.findParkingViewModel.deviceLocation().postValue(location)
        fragment.findParkingViewModel.fetchZonesNear(location)
    }

    override fun invoke(location: Location?) {
        moveCameraToLocation(location)
    }
}
