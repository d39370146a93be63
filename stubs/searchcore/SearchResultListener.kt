// A stand-in for the address-search SDK's result callback (not served by any registry).
package searchcore

/** Told of a data source's answer. */
interface SearchResultListener<T> {
    fun onSuccess(result: T)
    fun onFailure(e: Exception)
}
