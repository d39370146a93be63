// A stand-in for the address-search SDK's suggestion (not served by any registry).
package searchresults

import com.mapbox.geojson.Point

/** A place that matches a query. */
class SearchSuggestion(val name: String, val address: String, internal val point: Point)
