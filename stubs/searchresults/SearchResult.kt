// A stand-in for the address-search SDK's result (not served by any registry).
package searchresults

import com.mapbox.geojson.Point

/** The details of a suggestion picked. */
class SearchResult(val name: String, val point: Point?)
