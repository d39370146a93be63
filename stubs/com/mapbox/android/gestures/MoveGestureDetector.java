// A stand-in for Mapbox's MoveGestureDetector (Mapbox Maps is not served): the map stand-in hands it to move listeners.
package com.mapbox.android.gestures;

public class MoveGestureDetector {
}
