package app.confirmpayment

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.payment.PaymentItem
import app.payment.action.CardSelectedAction
import app.payment.action.EmptyPaymentAction
import app.payment.action.GooglePayAction
import app.payment.action.WalletSelectedAction
import app.support.UserPreferences
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.config.ConfigRepository
import io.parking.core.data.operator.OperatorRepository
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.QuoteRepository
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.session.SessionService
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.WalletRepository

/**
 * The confirm-and-pay screen's view model:
 * the quote by id, the user's cards and wallets, validation codes, and the session it creates or
 * extends on the server.
 */
class ConfirmPaymentScreenModel(
    private val quoteRepository: QuoteRepository,
    private val sessionRepository: SessionRepository,
    private val cardRepository: CardRepository,
    private val walletRepository: WalletRepository,
    private val userRepository: UserRepository,
    val operatorRepository: OperatorRepository,
    val configRepository: ConfigRepository,
    private val preferences: UserPreferences
) : ViewModel() {
    val contentLoading = MutableLiveData<Boolean>()
    val paymentLoading = MutableLiveData<Boolean>()
    private val quoteData = MediatorLiveData<Quote>()
    val quote: LiveData<Quote> get() = quoteData
    var quoteId: Long? = null
        private set
    private var sessionId: Long? = null
    private var selectedSessionId: Long? = null
    private var validationCode: String? = null
    private var location: Location? = null
    private var smsEnabled = false
    private val sessionStateData = MutableLiveData<SessionState>()
    val sessionState: LiveData<SessionState> get() = sessionStateData
    private val sessionResultData = MediatorLiveData<Resource<Session>>()
    val sessionResult: LiveData<Resource<Session>> get() = sessionResultData
    val createResult = MediatorLiveData<Resource<Session>>()
    val paymentResult: LiveData<Resource<Session>> get() = createResult
    /**
     * Fetched on first read only; later reads return the same LiveData.
     */
    val cardList: LiveData<Resource<List<Card>>> by lazy { cardRepository.getAll() }
    val savedCardId: Long? get() = preferences.lastUsedCard
    val locationId: Long? get() = quote.value?.zoneId

    private var quoteSource: LiveData<Resource<Quote>>? = null

    /** Loads quote [id] from the server; it becomes [quote]. */
    fun setQuoteId(id: Long) {
        quoteId = id
        // The previous source is removed so a quote still loading for an old id cannot overwrite
        // the new one.
        quoteSource?.let { quoteData.removeSource(it) }
        quoteSource = quoteRepository.get(id).also { source ->
            quoteData.addSource(source) { resource -> resource.data?.takeIf { resource.status == Status.SUCCESS }?.let { quoteData.value = it } }
        }
    }

    fun getUser(force: Boolean): LiveData<Resource<User>> = userRepository.load()

    fun setLocation(location: Location) {
        this.location = location
    }

    fun setSmsEnabled(enabled: Boolean) {
        smsEnabled = enabled
    }

    /** The session being extended: loaded into [sessionResult]. */
    fun setSessionId(id: Long) {
        // Setting the same id again adds no second source.
        if (sessionId == id) return
        sessionId = id
        sessionResultData.addSource(sessionRepository.get(id)) { sessionResultData.value = it }
    }

    fun sessionUpdates(): LiveData<SessionState> = sessionState

    fun getCard(id: Long): LiveData<Resource<Card>> = cardRepository.get(id)

    fun loadWallets(): LiveData<Resource<List<Wallet>>> = walletRepository.getWallets()

    /** Remembers [cardId] as the card to offer first next time. */
    fun setCardId(cardId: Long?) = preferences.setLastUsedCard(cardId)

    /** The session the flow made: the screen's [sessionState] reports it created. */
    fun setSelectedSessionId(id: Long) {
        selectedSessionId = id
        // setValue must be called on the main thread.
        sessionStateData.value = CreatedSessionState(id)
    }

    fun selectedSessionId(): Long? = selectedSessionId

    /** Creates a session from the quote, paid with [item]. */
    fun sessionForPaymentItem(item: PaymentItem): LiveData<Resource<Session>> = pay(payment(item))

    fun sessionForId(id: Long): LiveData<Resource<Session>>? = sessionRepository.get(id)

    /** Creates a session from the quote with no payment method (a free or validated quote). */
    fun defaultSession(): LiveData<Resource<Session>> = pay(SessionService.Payment(quoteId ?: 0, null, validationCode = validationCode))

    /**
     * Pays for the quote with a payment of [type] ([token] from Google Pay or a wallet reload): extends
     * the session being extended ([id] is its id), else creates a session.
     */
    fun createSession(id: Long, type: PaymentItem.PaymentMethodType, token: String?): LiveData<Resource<Session>> {
        // The card comes from the session being extended, else the last used card; for example,
        // extending a session paid with card 12 sends 12.
        val payment = SessionService.Payment(
            quoteId ?: 0, type.name.lowercase(),
            cardId = sessionResult.value?.data?.card?.id ?: preferences.lastUsedCard,
            walletId = sessionResult.value?.data?.wallet?.id,
            token = token, validationCode = validationCode
        )
        // An extension does not pass through pay, so it neither sets paymentLoading nor feeds
        // paymentResult.
        return sessionId?.let { sessionRepository.extend(it, payment) } ?: pay(payment)
    }

    private fun payment(item: PaymentItem): SessionService.Payment {
        val quoteId = quoteId ?: 0
        return when (item) {
            is CardSelectedAction -> SessionService.Payment(quoteId, "card", cardId = item.card.id, validationCode = validationCode)
            is WalletSelectedAction -> SessionService.Payment(quoteId, "wallet", walletId = item.id, token = item.token, validationCode = validationCode)
            is EmptyPaymentAction -> SessionService.Payment(quoteId, "googlepay", token = item.token, validationCode = validationCode)
            is GooglePayAction -> SessionService.Payment(quoteId, "googlepay", token = item.purchaseData?.gPayToken, validationCode = validationCode)
            else -> SessionService.Payment(quoteId, item.type.name.lowercase(), validationCode = validationCode)
        }
    }

    private fun pay(payment: SessionService.Payment): LiveData<Resource<Session>> {
        // Loading is set before the request and cleared by the first result that is not LOADING.
        paymentLoading.value = true
        val result = sessionRepository.create(payment)
        // Each call adds its own source and removes it once settled, so later repository emissions
        // never reach paymentResult.
        createResult.addSource(result) {
            createResult.value = it
            if (it.status != Status.LOADING) {
                paymentLoading.value = false
                createResult.removeSource(result)
            }
        }
        // The repository LiveData is returned, so its own observers keep seeing emissions after
        // removal.
        return result
    }

    /** Asks the server to validate [code] against the quote; success gives the validated quote. */
    fun validateCode(code: String): LiveData<Resource<Quote>> = quoteRepository.validate(quoteId ?: 0, code)

    fun setValidationCode(code: String) {
        validationCode = code
    }

    /** The quote option that accepts [item]'s method (a card by its brand). */
    fun findPaymentOption(item: PaymentItem, options: List<PaymentOption>?): PaymentOption? {
        // A card matches by its brand, other items by their type name in lower case; for example a
        // card of type "visa" matches an option listing "visa".
        val method = when (item) {
            is CardSelectedAction -> item.card.type
            else -> item.type.name.lowercase()
        }
        // The first matching option wins; null options give null.
        return options?.firstOrNull { method in it.paymentMethods }
    }
}
