/*
 * Turns the map features the user hit into a zone selection in the find-parking view model. A
 * feature list selects overlapping zones and targets the overlapping sheet, while one queried
 * feature selects a single zone and targets the zone details sheet. In both paths, any feature
 * lacking "id" clears the selection instead.
 */
package app.findparking.zone

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.geojson.Feature
import com.mapbox.maps.QueriedFeature

class ParkingFeatureHandler(private val findParkingViewModel: FindParkingViewModel) {
    fun handleFeatures(features: List<Feature>?) {
        when {
            // A null list, or one feature without "id", clears the selection. An empty list
            // passes, since all() is true when there are no elements, and it selects an empty id
            // list.
            features != null && features.all { it.hasProperty("id") } -> {
                // Only a hidden sheet is moved to half-expanded; other states are left as they are.
                if (findParkingViewModel.getOverlappingSheetState().value == BottomSheetBehavior.STATE_HIDDEN) {
                    findParkingViewModel.setOverlappingSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED)
                }
                // Each id is read with asLong, which throws if the value is not numeric.
                val ids = features.map { it.getProperty("id").asLong }
                findParkingViewModel.selectOverlappingZones(ids)
                findParkingViewModel.setZoneSelected(true)
                findParkingViewModel.setBottomSheetState(FindParkingViewModel.BottomSheetState.SHOW_OVERLAPPING_BOTTOM_SHEET)
            }
            else -> {
                findParkingViewModel.clearSelection()
            }
        }
    }


    /**
     * A feature without "id" clears the selection and leaves the sheet state alone.
     */
    fun handleQueriedFeature(queriedFeature: QueriedFeature) {
        val feature = queriedFeature.feature
        if (!feature.hasProperty("id")) {
            findParkingViewModel.clearSelection()
            return
        }
        if (findParkingViewModel.getZoneDetailsSheetState().value == BottomSheetBehavior.STATE_HIDDEN) {
            findParkingViewModel.setZoneDetailsSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED)
        }
        findParkingViewModel.selectZone(feature.getProperty("id").asLong)
        findParkingViewModel.setZoneSelected(true)
        findParkingViewModel.setBottomSheetState(FindParkingViewModel.BottomSheetState.SHOW_ZONE_DETAILS_BOTTOM_SHEET)
    }
}
