/*
 * Holds the checkout form's state as LiveData fields that the screen writes through setter
 * methods, each of which uses postValue, so new values reach observers on the main thread later
 * rather than at once. Posting a session id drives the observed session, which is re-fetched from
 * the session repository through switchMap. requestQuote reads the current rate and duration
 * values, so both must have been delivered before it is called. The other loaders hand repository
 * LiveData through unchanged.
 */
package app.checkout

import I6.AppPreferences
import I6.AppSettings
import I6.AppSettingsRepository

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

import io.parking.core.data.AbsentLiveData
import io.parking.core.data.Resource
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.QuoteRepository
import io.parking.core.data.rate.Rate
import io.parking.core.data.rate.RateRepository
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionRepository

class CheckoutViewModel(
        private val rateRepository: RateRepository,
        private val quoteRepository: QuoteRepository,
        private val sessionRepository: SessionRepository,
        private val settingsRepository: AppSettingsRepository,
        private val preferences: AppPreferences

) : ViewModel() {
    val durationData: MutableLiveData<Long> = MutableLiveData()
    val startTimeData: MutableLiveData<Long> = MutableLiveData()
    val parkingFeeData: MutableLiveData<Float> = MutableLiveData()
    val rateResource: MutableLiveData<Resource<Rate>> = MutableLiveData()

    private val shortcutData: MutableLiveData<Rate.Shortcut> = MutableLiveData()

    private var quote: Quote? = null
    private var customLocation: String? = null

    val sessionIdData: MutableLiveData<Long> = MutableLiveData()

    /**
     * switchMap stops following the previous id's LiveData whenever a new id is posted, so only
     * the latest session is emitted, unwrapped to its data and null whenever the resource carries
     * none.
     */
    private val sessionLiveData: LiveData<Session?> = sessionIdData.switchMap { sessionId ->
        sessionRepository.get(sessionId).map(SessionDataExtractor)
    }


    val session: LiveData<Session?>
        get() = sessionLiveData

    fun loadLegacyRate(sessionId: Long): LiveData<Resource<Rate>> =
            rateRepository.getLegacyRateForSession(sessionId).map(LegacyRatePassthrough)

    /**
     * The custom location wins only when it is non-empty; for example, a custom location of null
     * or "" falls back to the stored location text.
     */
    fun getDisplayLocation(context: Context): String =
        preferences.getLocationText(context).run {
            if (customLocation.isNullOrEmpty()) this
            else customLocation!!
        }

    fun loadRateForSession(sessionId: Long): LiveData<Resource<Rate>> =
            rateRepository.getRateForSession(sessionId).map(RatePassthrough)

    fun loadSettings(): LiveData<Resource<AppSettings>> = settingsRepository.loadSettings(useCache = true)

    /**
     * Yields the repository's quote only when the current rate resource has data and a duration is
     * set; if either is missing it returns absent LiveData. The session id is passed even if none
     * has been set yet, in which case it is null.
     */
    fun requestQuote(): LiveData<Resource<Quote>> {
        val quoteData = rateResource.value
                ?.data?.run {
                    val rateCreatedAt = createdAt
                    val sessionId = sessionIdData.value
                    durationData.value?.run {
                        quoteRepository.requestQuote(rateCreatedAt, this, null, null, null, sessionId)
                                .map(QuotePassthrough)
                    }
                }
        return quoteData ?: AbsentLiveData.create()
    }

    /**
     * Sets the shortcut, its duration and its fee together so the form matches the chosen
     * shortcut; because postValue is asynchronous, reading these values straight after this call
     * may still return the old ones.
     */
    fun applyShortcut(shortcut: Rate.Shortcut) {
        shortcutData.postValue(shortcut)
        durationData.postValue(shortcut.duration)
        parkingFeeData.postValue(shortcut.parkingFee)
    }

    fun setDuration(value: Long) {
        durationData.postValue(value)
    }

    fun setParkingFee(value: Float) {
        parkingFeeData.postValue(value)
    }

    fun setStartTime(value: Long) {
        startTimeData.postValue(value)
    }

    fun updateCustomLocation(location: String?) {
        customLocation = location
    }

    fun setRateResource(value: Resource<Rate>) {
        rateResource.postValue(value)
    }

    fun setSessionId(sessionId: Long) {
        sessionIdData.postValue(sessionId)
    }

    /**
     * Calling this with no argument clears the stored quote.
     */
    fun updateQuote(newQuote: Quote? = null) {
        quote = newQuote
    }
}

/**
 * Each of these objects is an identity mapping except SessionDataExtractor, which keeps only the
 * resource's data.
 */
private object QuotePassthrough : (Resource<Quote>) -> Resource<Quote> {
    override fun invoke(resource: Resource<Quote>) = resource
}

private object SessionDataExtractor : (Resource<Session>) -> Session? {
    override fun invoke(resource: Resource<Session>): Session? = resource.data
}


private object LegacyRatePassthrough : (Resource<Rate>) -> Resource<Rate> {
    override fun invoke(resource: Resource<Rate>) = resource
}

private object RatePassthrough : (Resource<Rate>) -> Resource<Rate> {
    override fun invoke(resource: Resource<Rate>) = resource
}
