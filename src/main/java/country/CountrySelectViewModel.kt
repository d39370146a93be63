package country

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The activity's channel for the country picked in [CountrySelectFragment]: its ISO code. */
class CountrySelectViewModel : ViewModel() {
    private val state = MutableLiveData<String>()

    fun getState(): LiveData<String> = state

    fun select(iso: String) {
        // Must run on the main thread. Only the last choice is kept.
        state.value = iso
    }
}
