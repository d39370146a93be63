/*
 * Exposes two Boolean LiveData streams driven by a shared StateChannels bus, plus the app settings
 * as a LiveData resource. The bus is subscribed once in init, so both streams update from
 * construction until viewModelScope is cancelled when the view model is cleared.
 */
package account.overview

import I6.AppSettings
import I6.AppSettingsRepository
import app.support.StateChannels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.parking.core.data.Resource
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AccountViewModel(private val settingsRepo: AppSettingsRepository, eventBus: StateChannels) :
    ViewModel() {


    val firstState = MutableLiveData<Boolean>()

    val secondState = MutableLiveData<Boolean>()
    var firstActive: Boolean? = null
    var secondActive: Boolean? = null
    var firstFlag: Boolean? = null
    var secondFlag: Boolean? = null

    private fun observeEvents(eventBus: StateChannels) {

        // Each flow gets its own coroutine because collect suspends until its flow ends. postValue
        // delivers each result to observers on the main thread.
        viewModelScope.launch {
            eventBus.getActiveFlow().onEach { state ->
                firstState.postValue(state == StateChannels.LifecycleState.ACTIVE)
            }.collect()
        }
        viewModelScope.launch {
            eventBus.getInactiveFlow().onEach { state ->
                secondState.postValue(state == StateChannels.LifecycleState.ACTIVE)
            }.collect()
        }
    }

    init {
        observeEvents(eventBus)
    }

    fun observeSettings(): LiveData<Resource<AppSettings>> {
        return settingsRepo.loadSettings(true)
    }

}
