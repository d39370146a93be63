// A stand-in for the address-search (geocoding) SDK, which no registry serves: it answers from the
// places in the parking server stand-in's seed data (stubs/parkingserver/seed.json).
package search

import android.os.Handler
import android.os.Looper
import places.KnownPlaces
import places.ZoneSearchResult
import searchcore.SearchTask
import searchresults.SearchResult
import searchresults.SearchSuggestion

/** Address search: suggestions for a query (after the request's debounce), then a suggestion's details. */
class SearchService private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: SearchTask? = null

    /** Suggests places whose name or address holds [query]; a newer search replaces one still waiting. */
    fun search(query: String, request: SearchRequest, listener: SearchListener): SearchTask {
        pending?.cancel()
        val countries = request.countries?.map { it.code.lowercase() }
        // This stub only ever answers through onSuggestions and never calls onFailure, unlike the
        // real search, which reports failed requests there.
        val task = SearchTask(handler) {
            val suggestions = KnownPlaces.all
                .filter { it.matches(query) && (countries == null || it.country.lowercase() in countries) }
                .sortedBy { place -> request.proximity?.let { place.distanceTo(it) } ?: 0.0 }
                .take(request.limit)
                .map { SearchSuggestion(it.name, it.address, it.point) }
            listener.onSuggestions(suggestions, ResponseInfo(ResponseInfo.Options(query)))
        }
        pending = task
        task.start(request.debounce.toLong())
        return task
    }

    /** The place of [suggestion]; it joins the places searched before. */
    fun fetchDetails(suggestion: SearchSuggestion, listener: SearchListener) {
        handler.post {
            KnownPlaces.history.add(0, ZoneSearchResult(suggestion.name, suggestion.point))
            listener.onResult(suggestion, SearchResult(suggestion.name, suggestion.point), ResponseInfo(ResponseInfo.Options(suggestion.name)))
        }
    }

    companion object {
        @JvmStatic
        fun create(options: SearchOptions): SearchService = SearchService()
    }
}
