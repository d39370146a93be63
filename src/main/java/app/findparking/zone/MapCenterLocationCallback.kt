package app.findparking.zone

import android.location.Location
import androidx.lifecycle.y_2
import com.mapbox.maps.MapboxMap

class MapCenterLocationCallback(
    private val fragment: FindParkingFragment,
    private val mapboxMap: MapboxMap,
) : (Boolean) -> Unit {
    override fun invoke(isIdle: Boolean) {
        // Nothing happens until the map reports idle; a false value is ignored.
        if (!isIdle) return
        fragment.viewModel.setUseMapCenter(true)
        val liveLocation: y_2<Location> = fragment.viewModel.getUserLocation()

        // Replaces the user location with the camera centre, so later searches use the map centre.
        val centerLocation = Location("gps").apply {
            this.latitude = mapboxMap.cameraState.center.latitude()
            this.longitude = mapboxMap.cameraState.center.longitude()
        }

        liveLocation.postValue(centerLocation)
    }
}
