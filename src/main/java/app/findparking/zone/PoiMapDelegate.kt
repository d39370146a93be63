package app.findparking.zone

import com.mapbox.geojson.Feature
import com.mapbox.maps.QueriedFeature

/** Hands the static POIs tapped on the map to the view model. */
class PoiMapDelegate(private val viewModel: FindParkingViewModel) {

    fun onFeatureClicked(queriedFeature: QueriedFeature) {
        // Only features of the "staticPOIs" source select a POI; taps on other layers are ignored.
        if (queriedFeature.source == "staticPOIs") {
            viewModel.selectPoi(queriedFeature.feature)
        }
    }

    /** A cluster of POIs (leaves without a zone "id") selects its first POI. */
    fun onClusterLeaves(leaves: List<Feature>?) {
        // No leaves, or none without an id, selects nothing.
        leaves?.firstOrNull { !it.hasProperty("id") }?.let { viewModel.selectPoi(it) }
    }
}
