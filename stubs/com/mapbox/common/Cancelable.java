// A stand-in for Mapbox's com.mapbox.common.Cancelable (Mapbox Maps is not served).
package com.mapbox.common;

public interface Cancelable {
    void cancel();
}
