package app.confirmpayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Checkout state shared by the pager's screens: the id of the session checkout started last. */
class ConfirmPaymentViewModel : ViewModel() {
    private val startedSessionId = MutableLiveData<Long?>()

    fun startedSessionId(): LiveData<Long?> = startedSessionId

    fun sessionStarted(id: Long) {
        startedSessionId.value = id
    }
}
