// A stand-in for the address-search SDK's stored place (not served by any registry).
package places

import com.mapbox.geojson.Point

/** A place searched before. */
class ZoneSearchResult(val name: String, val point: Point?)
