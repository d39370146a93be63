// A stand-in for the address-search SDK's request (not served by any registry).
package search

import com.mapbox.geojson.Point
import searchcore.CountryCodeFilter

/** One search: nearest to [proximity] first, in [countries] only (all when null), at most [limit], after [debounce] ms. */
data class SearchRequest(val proximity: Point?, val countries: List<CountryCodeFilter>?, val limit: Int, val debounce: Int)
