package app.findparking.zone

import android.location.Location
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import j5.e
import j5.s_2

class CameraToLocationAction(
    private val view: MapView,
    private val fragment: FindParkingFragment,
) : (Location?) -> Unit {

    /**
     * A null location is ignored: the camera stays put and the view model gets no update.
     */
    fun moveCameraToLocation(location: Location?) {
        if (location == null) {
            return
        }
        // fromLngLat takes longitude first, the reverse of the usual lat/lng order.
        val point = Point.fromLngLat(location.longitude, location.latitude)
        view.getMapboxMap().e(
                CameraOptions.Builder()
                    .center(point)
                    .zoom(16.0)
                    .build(),
                s_2.a_2().apply {
                    b(1000L)
                }.a()
            )
        // Posts the location, then notifies the view model directly; both run only after the
        // camera move was started.
        fragment.viewModel.getUserLocation().postValue(location)
        fragment.viewModel.onUserLocationChanged(location)
    }

    override fun invoke(p1: Location?) {
        moveCameraToLocation(p1)
    }
}
