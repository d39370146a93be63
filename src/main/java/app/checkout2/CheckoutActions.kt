package app.checkout2

import app.common.OptionSheet
import app.confirmpayment.ConfirmPaymentController
import io.parking.core.R

/** Offers the ways to pay (account, card, wallets) in a sheet; the chosen one opens its screen. */
fun ConfirmPaymentController.showPaymentSheet() {
    // A controller with no activity shows no sheet.
    val sheet = OptionSheet(activity ?: return)
    val options = listOf(getString(R.string.account), getString(R.string.card), getString(R.string.wallets))
    sheet.setItems(options)
    // The tapped position indexes the same list given to setItems, so the label handed on always
    // matches the row.
    sheet.setOnOptionSelected { _, position -> handleOptionSelected(options[position], true) }
    sheet.build().show()
}

/** Drops the payment choice and leaves the screen without a session. */
fun ConfirmPaymentController.cancelSession() {
    // The payment choice is dropped first; complete() reports that no session was made.
    paymentSharedViewModel.clear()
    confirmPaymentSharedViewModel.complete()
    popController()
}
