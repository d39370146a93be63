// A stand-in for Mapbox's com.mapbox.bindgen.Value (Mapbox Maps is not served): a type only.
package com.mapbox.bindgen;

public final class Value {
}
