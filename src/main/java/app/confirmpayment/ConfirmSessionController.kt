package app.confirmpayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.checkout2.bindPaymentOption
import app.checkout2.bindQuoteViews
import app.checkout2.bindSummaryTitle
import app.checkout2.bindTimeView
import app.checkout2.setupNewWalletButton
import app.checkout2.showValidationDialog
import app.checkout2.showWalletReloadDialog
import app.payment.action.WalletSelectedAction
import io.parking.core.R
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.getWalletFlags
import io.parking.core.data.quote.isWalletOnly

/**
 * The confirm-and-pay screen for a quote: zone and times, fees, the payment choice, a validation
 * code, and the confirm button (which asks to confirm a wallet reload when the wallet needs one).
 */
class ConfirmSessionController(args: Bundle) : ConfirmPaymentController(args) {

    override val confirmClickListener = View.OnClickListener { button ->
        val rechargeRequired = viewModel.quote.value?.getWalletFlags()?.getOrNull(2) == true
        // No payment option gives a total of 0.
        val total = viewModel.quote.value?.paymentOptions?.firstOrNull()?.total ?: 0f
        if (paymentSelector.paymentItem is WalletSelectedAction && rechargeRequired) {
            // Formatted with the default locale and two decimals, so 5.5 shows as "5.50", or
            // "5,50" where a comma is the separator.
            showWalletReloadDialog(String.format("%.2f", total)) { onConfirmClicked(button) }
        } else {
            onConfirmClicked(button)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_confirm_payment, container, false)
        // The inflated layout must contain validation_button.
        view.findViewById<View>(R.id.validation_button).setOnClickListener { showValidationDialog() }
        return view
    }

    /** A session paid from the only wallet the quote takes: nothing else can be chosen. */
    override fun onWalletOnlySession() {
        paymentSelector.setCaretVisibility(View.GONE)
    }

    override fun bindQuote(quote: Quote, view: View) {
        bindTimeView(quote, view)
        bindSummaryTitle(view)
        setupNewWalletButton(quote, view)
        val selected = paymentSharedViewModel.paymentItem.value
        val option = quote.paymentOptions?.firstOrNull()
        // A payment item already chosen in the shared model takes precedence over the quote's
        // first option.
        if (selected != null) {
            bindPaymentOption(selected)
        } else if (option != null) {
            bindQuoteViews(quote.isWalletOnly(), option, quote.timezone, quote.startTime, quote.endTime, quote.currency, view)
        }
    }

    companion object {
        /** The screen for quote [quoteId] in zone [zoneName] ([zoneNumber]) for [spaceOrLpn]; [sessionId] when extending. */
        fun newInstance(quoteId: Long, zoneId: Long, zoneName: String, zoneNumber: String, spaceOrLpn: String, sessionId: Long? = null) =
            ConfirmSessionController(Bundle().apply {
                putLong("BUNDLE_QUOTE_ID", quoteId)
                putLong("BUNDLE_ZONE_ID", zoneId)
                putString("BUNDLE_ZONE_NAME", zoneName)
                putString("BUNDLE_ZONE_NUMBER", zoneNumber)
                putString("BUNDLE_SPACE_OR_LPN", spaceOrLpn)
                // This factory always opens the screen for a zone.
                putString("BUNDLE_LOCATION_TYPE", "zone")
                // The session id key is present only when extending a session.
                sessionId?.let { putLong("BUNDLE_SESSION_ID", it) }
            })
    }
}
