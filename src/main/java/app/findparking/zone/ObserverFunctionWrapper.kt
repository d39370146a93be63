/*
 * Lets a (T?) -> Unit function act as a LiveData Observer.
 */
package app.findparking.zone

import androidx.lifecycle.Observer

class ObserverFunctionWrapper<T>(private val function: (T?) -> Unit) : Observer<T?> {
    override fun onChanged(t: T?) {
        function(t)
    }
}
