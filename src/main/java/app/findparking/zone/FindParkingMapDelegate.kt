package app.findparking.zone

import com.mapbox.geojson.Feature
import com.mapbox.maps.QueriedFeature

/** Hands the zones tapped on the map to the [ParkingFeatureHandler]: one zone, or the zones of a cluster. */
class FindParkingMapDelegate(viewModel: FindParkingViewModel) {
    private val featureHandler = ParkingFeatureHandler(viewModel)

    /** A feature of any source but the static POIs is a zone pin. */
    fun onFeatureClicked(queriedFeature: QueriedFeature) {
        // The source id has to match the name the static POI source was added under.
        if (queriedFeature.source != "staticPOIs") {
            featureHandler.handleQueriedFeature(queriedFeature)
        }
    }

    /** Leaves that are all zones select them as overlapping zones; any other leaves clear the selection. */
    fun onClusterLeaves(leaves: List<Feature>?) {
        featureHandler.handleFeatures(leaves)
    }
}
