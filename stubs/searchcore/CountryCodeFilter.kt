// A stand-in for the address-search SDK's country filter (not served by any registry).
package searchcore

/** Limits a search to the country of ISO code [code]. */
class CountryCodeFilter(val code: String)
