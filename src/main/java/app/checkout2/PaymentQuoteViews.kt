/*
 * Fills the confirm-payment screen's fee and time widgets from the view model's current quote.
 * bindPaymentOption finds the quote option that matches the selected payment and passes that
 * option, the quote's timezone, times and currency, and the controller's view to bindQuoteViews.
 * bindQuoteViews writes fees to FeeView and the timezone, start and end to TimeView, skipping any
 * widget the layout lacks.
 */
package app.checkout2

import android.view.View
import app.confirmpayment.ConfirmPaymentController
import app.logging.Logger
import app.payment.PaymentItem
import io.parking.core.R
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.ui.widgets.fees.FeeView
import io.parking.core.ui.widgets.time.TimeView
import org.threeten.bp.OffsetDateTime

internal inline fun ConfirmPaymentController.bindPaymentOption(selectedPayment: PaymentItem) {
    val quote = viewModel.quote.value
    val option = viewModel.findPaymentOption(selectedPayment, quote?.paymentOptions)
    val bound = option?.let { paymentOption ->
        val v = view ?: return@let null
        quote?.let {
            val isWalletOnly = quote.isWalletOnly()
            bindQuoteViews(
                isWalletOnly,
                paymentOption = paymentOption,
                timezone = it.timezone,
                startTime = it.startTime,
                endTime = it.endTime,
                currency = it.currency,
                view = v
            )
        }
    }

    // bound is null when the option, the view or the quote is missing, because each let then
    // yields null, so nothing is bound and the miss is only logged.
    if (bound == null) {
        Logger.debug("No matching quote option ${selectedPayment.id} for quote: $quote")
    }
}

internal inline fun bindQuoteViews(
    isWalletOnly: Boolean,
    paymentOption: PaymentOption,
    timezone: String,
    startTime: OffsetDateTime,
    endTime: OffsetDateTime,
    currency: String,
    view: View
) {
    val items = paymentOption.items
    val total = paymentOption.total

    when {
        // Wallet-only quotes pass credits = null instead of the option total.
        isWalletOnly -> view.findViewById<FeeView>(R.id.feeView)?.setFees(currency, items, credits = null)
        else -> view.findViewById<FeeView>(R.id.feeView)?.setFees(currency, items, total)
    }

    view.findViewById<TimeView>(R.id.tv_time)?.setTimezone(timezone)
    view.findViewById<TimeView>(R.id.tv_time)?.setStartTime(startTime)
    view.findViewById<TimeView>(R.id.tv_time)?.setEndTime(endTime)
}
