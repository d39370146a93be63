package app.payment.action

import app.payment.PaymentItem
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.wallet.Wallet

/** Pay with a stored card. */
class CardSelectedAction(val card: Card) : PaymentItem(card.id, PaymentMethodType.CARD)

/** Pay from a wallet ([wallet], or only its id); [token] is set once a reload has been confirmed. */
class WalletSelectedAction(val wallet: Wallet?, walletId: Long, val token: String? = null) : PaymentItem(walletId, PaymentMethodType.WALLET) {
    /**
     * Taking the id from the wallet keeps id and wallet in step.
     */
    constructor(wallet: Wallet) : this(wallet, wallet.id)
    /**
     * Only the id is known here; wallet is null, and readers must allow for that.
     */
    constructor(walletId: Long) : this(null, walletId)
}

/** Google Pay chosen; [token] is the payment token Google Pay gave, empty until it has paid. */
class EmptyPaymentAction(val token: String?) : PaymentItem(0, PaymentMethodType.GOOGLEPAY)

/** Google Pay with the purchase data it returned. */
class GooglePayAction(val purchaseData: PurchaseData?) : PaymentItem(0, PaymentMethodType.GOOGLEPAY) {
    /**
     * Serializable so that a GooglePayAction can be parcelled through PaymentItem's
     * writeSerializable.
     */
    class PurchaseData(val gPayToken: String?) : java.io.Serializable
}

/** Pay with the user's PayPal account [paypalId]. */
class PaypalSelectedAction(paypalId: Long) : PaymentItem(paypalId, PaymentMethodType.PAYPAL)
