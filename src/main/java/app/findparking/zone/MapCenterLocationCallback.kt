/*
 * On each idle report from the map, sets the view model's location source and then publishes the
 * camera center as the device location.
 */
package app.findparking.zone

import android.location.Location
import androidx.lifecycle.MutableLiveData
import com.mapbox.maps.MapboxMap

class MapCenterLocationCallback(
    private val fragment: FindParkingFragment,
    private val mapboxMap: MapboxMap,
) : (Boolean) -> Unit {
    override fun invoke(isIdle: Boolean) {
        if (!isIdle) return
        fragment.findParkingViewModel.setLocationSource(5)
        val liveLocation: MutableLiveData<Location> = fragment.findParkingViewModel.deviceLocation()

        // Only latitude and longitude are set, and every other Location field keeps its default.
        val centerLocation = Location("gps").apply {
            this.latitude = mapboxMap.cameraState.center.latitude()
            this.longitude = mapboxMap.cameraState.center.longitude()
        }

        liveLocation.postValue(centerLocation)
    }
}
