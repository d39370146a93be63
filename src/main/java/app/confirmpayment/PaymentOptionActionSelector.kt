package app.confirmpayment

import app.confirmpayment.PaymentOptionsController.PaymentOptionAction

/** Chooses what the payment options' "+" does from what the quote lets the user add. */
object PaymentOptionActionSelector {
    /**
     * Cards and the other kinds are separate choices. With cards plus wallets or offers, the user
     * picks which to add; with nothing addable, an error shows.
     */
    fun selectAction(walletsEnabled: Boolean, offersEnabled: Boolean, creditCardEnabled: Boolean): PaymentOptionAction = when {
        creditCardEnabled && (walletsEnabled || offersEnabled) -> PaymentOptionAction.SHOW_OPTIONS
        creditCardEnabled -> PaymentOptionAction.ADD_CARD
        walletsEnabled || offersEnabled -> PaymentOptionAction.ADD_WALLET
        else -> PaymentOptionAction.SHOW_ERROR
    }
}
