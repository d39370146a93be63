package app.confirmpayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.payment.PaymentItem
import app.payment.action.EmptyPaymentAction
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.wallet.Wallet

/** The payment choice shared by the payment screens of one activity. */
class PaymentSharedViewModel : ViewModel() {
    private val item = MutableLiveData<PaymentItem?>()
    private val selectedCardData = MutableLiveData<Card?>()
    private val walletFlow = MutableLiveData<Boolean>()
    private var pending = false

    val paymentItem: LiveData<PaymentItem?> get() = item
    val selectedCard: LiveData<Card?> get() = selectedCardData
    /**
     * Same LiveData as selectedCard.
     */
    val card: LiveData<Card?> get() = selectedCardData
    var selectedWallet: Wallet? = null
        private set
    val cardReady: LiveData<Boolean?> = MutableLiveData()
    val paymentError: LiveData<Int> = MutableLiveData()
    val confirmRequested: LiveData<Boolean?> = MutableLiveData()
    val walletFlowStarted: LiveData<Boolean> get() = walletFlow
    private val processingData = MutableLiveData(false)
    val processing: LiveData<Boolean> get() = processingData

    /** Records [paymentItem] as the choice; the screens waiting for one act on it. */
    fun selectPaymentItem(paymentItem: PaymentItem?) {
        item.value = paymentItem
        // Only a non-null item leaves a choice pending; clearing the choice clears it.
        pending = paymentItem != null
    }

    fun selectCard(card: Card) {
        selectedCardData.value = card
    }

    fun selectWallet(wallet: Wallet) {
        selectedWallet = wallet
    }

    /**
     * postValue allows calls off the main thread, but the value arrives later, not on return.
     */
    fun setWalletFlowStarted(started: Boolean) = walletFlow.postValue(started)

    /** Google Pay paid: the token makes the confirm screen pay at once. */
    fun setGooglePayToken(token: String) = selectPaymentItem(EmptyPaymentAction(token))

    fun isPending(): Boolean = pending

    fun setPending(pending: Boolean) {
        this.pending = pending
    }

    /** A payment in progress ended ([completed]) or started again. */
    fun markCompleted(completed: Boolean) {
        // processing is the inverse: markCompleted(false) marks a payment in progress.
        processingData.value = !completed
    }

    /**
     * Leaves cardReady, paymentError, confirmRequested, the wallet flow flag and processing as
     * they were.
     */
    fun reset() {
        item.value = null
        selectedCardData.value = null
        selectedWallet = null
        pending = false
    }

    fun clear() = reset()
}
