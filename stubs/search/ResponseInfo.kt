// A stand-in for the address-search SDK's response information (not served by any registry).
package search

/** What an answer was for. */
class ResponseInfo(val options: Options) {
    class Options(val query: String)
}
