package app.findparking.zone

import com.mapbox.geojson.Feature
import com.mapbox.maps.QueriedFeature

/** Hands the zones tapped on the map to the view model: one zone, or the zones of a cluster. */
class FindParkingMapDelegate(private val viewModel: FindParkingViewModel) {

    /** A zone pin (a feature with an "id", from any source but the static POIs) selects that zone. */
    fun onFeatureClicked(queriedFeature: QueriedFeature) {
        val feature = queriedFeature.feature
        if (queriedFeature.source != "staticPOIs" && feature.hasProperty("id")) {
            viewModel.selectZone(feature.getProperty("id").asLong)
        }
    }

    /** Leaves that are all zones select them as overlapping zones; any other leaves clear the selection. */
    fun onClusterLeaves(leaves: List<Feature>?) {
        if (!leaves.isNullOrEmpty() && leaves.all { it.hasProperty("id") }) {
            viewModel.selectOverlappingZones(leaves.map { it.getProperty("id").asLong })
        } else {
            viewModel.clearSelection()
        }
    }
}
