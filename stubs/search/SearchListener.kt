// A stand-in for the address-search SDK's callback (not served by any registry).
package search

import searchresults.SearchResult
import searchresults.SearchSuggestion

/** Told of a search's suggestions and of a suggestion's details. */
interface SearchListener {
    fun onSuggestions(suggestions: List<SearchSuggestion>, responseInfo: ResponseInfo)
    fun onResult(suggestion: SearchSuggestion, result: SearchResult, responseInfo: ResponseInfo)
    fun onResults(suggestion: SearchSuggestion, results: List<SearchResult>, responseInfo: ResponseInfo)
    fun onFailure(e: Exception)
}
