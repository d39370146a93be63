// A stand-in for Mapbox Maps' CoordinateBounds (Mapbox Maps is not served).
package com.mapbox.maps;

import com.mapbox.geojson.Point;

public final class CoordinateBounds {
    private final Point southwest;
    private final Point northeast;

    public CoordinateBounds(Point southwest, Point northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public Point getSouthwest() { return southwest; }
    public Point getNortheast() { return northeast; }
    public double latitudeSpan() { return northeast.latitude() - southwest.latitude(); }
}
