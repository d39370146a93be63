/*
 * Keeps one State for the payment list in a MediatorLiveData. Each reload call swaps in a fresh
 * repository LiveData under its key and folds every emitted resource into a copy of the current
 * State. Cards, wallets and the user therefore arrive independently, and a screen observes only
 * state. Google Pay availability is written straight into State. Wallet funding goes to the
 * repository and returns its own LiveData without touching State.
 */
package payment.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.payment.PaymentItem
import app.payment.action.CardSelectedAction
import app.payment.action.WalletSelectedAction
import io.parking.core.data.Resource
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.WalletRepository
import io.parking.core.data.wallet.WalletService

/** The payment list's data: the user's cards, wallets and user (for PayPal), and wallet funding updates. */
class PaymentListViewModel(
    private val cardRepository: CardRepository,
    val walletRepository: WalletRepository,
    private val userRepository: UserRepository
) : ViewModel() {
    /** What the list shows; a null resource has not been asked for yet. */
    data class State(
        val cards: Resource<List<Card>>? = null,
        val wallets: Resource<List<Wallet>>? = null,
        val user: Resource<User>? = null,
        val googlePayOffered: Boolean = false
    )

    private val stateData = MediatorLiveData<State>().apply { value = State() }
    val state: LiveData<State> get() = stateData
    /**
     * One source per key: a reload drops the earlier source, so a request that is still running
     * can no longer write its results into State.
     */
    private var sources = mutableMapOf<String, LiveData<*>>()

    private fun <T> load(key: String, source: LiveData<Resource<T>>, apply: (State, Resource<T>) -> State) {
        sources.remove(key)?.let { stateData.removeSource(it) }
        sources[key] = source
        // Starts from State() if the value is ever null. For example, a cards resource arriving
        // after the user keeps user and only replaces cards.
        stateData.addSource(source) { stateData.value = apply(stateData.value ?: State(), it) }
    }

    /**
     * Writes the value without any source, keeping whatever resources State already holds.
     */
    fun setGooglePayOffered(offered: Boolean) {
        stateData.value = (stateData.value ?: State()).copy(googlePayOffered = offered)
    }

    fun reloadUser() = load("user", userRepository.load()) { state, user -> state.copy(user = user) }

    fun reloadCards() = load("cards", cardRepository.getAll()) { state, cards -> state.copy(cards = cards) }

    fun reloadWallets() = load("wallets", walletRepository.getWallets(true)) { state, wallets -> state.copy(wallets = wallets) }

    /** Funds wallet [walletId] with [action]'s card or PayPal account, keeping its reload settings. */
    fun updateWallet(walletId: Long, action: PaymentItem, autoRecharge: Boolean, rechargeAmount: Float?): LiveData<Resource<Wallet>> =
        walletRepository.update(walletId, WalletService.WalletUpdate(
            cardId = (action as? CardSelectedAction)?.card?.id,
            paypalId = (action as? WalletSelectedAction)?.takeIf { it.wallet == null }?.id,
            autoRecharge = autoRecharge,
            rechargeAmount = rechargeAmount
        ))
}
