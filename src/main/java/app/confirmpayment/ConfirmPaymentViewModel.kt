package app.confirmpayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.parking.core.data.quote.Quote
import io.parking.core.data.session.Session

/**
 * The activity-scoped result of the confirm-and-pay flow: the session it started (which the map
 * shows on its active-session page), a pending session, the wallet session and an expired quote.
 */
class ConfirmPaymentViewModel : ViewModel() {
    private val startedSessionId = MutableLiveData<Long?>()
    private val pendingSession = MutableLiveData<Session?>()
    private val walletSessionId = MutableLiveData<Long?>()
    private val quote = MutableLiveData<Quote?>()
    private val completed = MutableLiveData<Boolean?>()

    fun startedSessionId(): LiveData<Long?> = startedSessionId

    /**
     * postValue hands the value to the main thread; several posts before it runs keep only the
     * last.
     */
    fun sessionStarted(id: Long) = startedSessionId.postValue(id)

    fun setPendingSession(session: Session?) = pendingSession.postValue(session)

    fun setWalletSessionId(id: Long) = walletSessionId.postValue(id)

    fun setQuote(quote: Quote?) = this.quote.postValue(quote)

    /** The flow ended; [created] tells whether a session was made. */
    fun complete(created: Boolean = false) = completed.postValue(created)

    /**
     * The started session id is not reset, so it survives clear.
     */
    fun clear() {
        pendingSession.postValue(null)
        walletSessionId.postValue(null)
        quote.postValue(null)
        completed.postValue(null)
    }
}
