// A stand-in for Mapbox Maps' QueriedRenderedFeature (Mapbox Maps is not served).
package com.mapbox.maps;

public final class QueriedRenderedFeature {
    private final QueriedFeature queriedFeature;

    public QueriedRenderedFeature(QueriedFeature queriedFeature) {
        this.queriedFeature = queriedFeature;
    }

    public QueriedFeature getQueriedFeature() { return queriedFeature; }
}
