// A stand-in for Mapbox Maps' FeatureExtensionValue (Mapbox Maps is not served): a cluster's leaves.
package com.mapbox.maps;

import com.mapbox.geojson.Feature;
import java.util.List;

public final class FeatureExtensionValue {
    private final List<Feature> featureCollection;

    public FeatureExtensionValue(List<Feature> featureCollection) {
        this.featureCollection = featureCollection;
    }

    public List<Feature> getFeatureCollection() { return featureCollection; }
}
