// A stand-in for the address-search SDK's factory of data sources (not served by any registry).
package search

import places.LocationSearchSource

/** Gives the search's data sources. */
class SearchServiceFactory private constructor() {
    /** The places searched before. */
    val locationSource = LocationSearchSource()

    companion object {
        @JvmStatic
        fun create(): SearchServiceFactory = SearchServiceFactory()
    }
}
