// A stand-in for the address-search SDK's source of places searched before (not served by any registry).
package places

import android.os.Handler
import android.os.Looper
import searchcore.SearchResultListener

/** The places picked in earlier searches, latest first. */
class LocationSearchSource internal constructor() {
    fun fetchLocations(listener: SearchResultListener<List<ZoneSearchResult>>) {
        val places = KnownPlaces.history.toList()
        Handler(Looper.getMainLooper()).post { listener.onSuccess(places) }
    }
}
