/*
 * Computes distances between map points with the haversine formula.
 */
package geo

import com.mapbox.geojson.Point

/** The great-circle distance to [other], in kilometres. */
fun Point.distanceTo(other: Point): Double {
    val dLat = Math.toRadians(other.latitude() - latitude())
    val dLng = Math.toRadians(other.longitude() - longitude())
    val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
        Math.cos(Math.toRadians(latitude())) * Math.cos(Math.toRadians(other.latitude())) *
        Math.sin(dLng / 2) * Math.sin(dLng / 2)
    // 6371 is the Earth's mean radius in kilometres, multiplied by the central angle.
    return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
}
