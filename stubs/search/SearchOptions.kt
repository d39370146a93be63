// A stand-in for the address-search SDK's options (not served by any registry).
package search

/** The options of a search service; the stand-in has none to set. */
class SearchOptions
