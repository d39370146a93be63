/*
 * Orders zones by ascending distance, nearest first, using compareValues.
 */
package app.findparking.zone

import io.parking.core.data.zone.Zone

class ZoneDistanceComparator : Comparator<Zone> {
    override fun compare(x: Zone, y: Zone): Int {
        return compareValues(x.distance, y.distance)
    }
}
