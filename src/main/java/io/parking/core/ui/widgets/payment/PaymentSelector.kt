/*
 * Shows a label for the current paymentItem beside a caret icon in a clickable horizontal row.
 * Assigning paymentItem rewrites the label through its setter, choosing the text by the item's
 * runtime type. The init block assigns null once, so the row starts with the choose-payment
 * prompt.
 */
package io.parking.core.ui.widgets.payment

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.payment.PaymentItem
import app.payment.action.CardSelectedAction
import app.payment.action.PaypalSelectedAction
import app.payment.action.WalletSelectedAction
import io.parking.core.R

/** The row that shows the chosen payment method, with a caret that opens the choice. */
class PaymentSelector(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val label = TextView(context).apply { id = R.id.payment_selector_text }
    private val caret = ImageView(context).apply { setImageResource(R.drawable.ic_caret) }

    var paymentItem: PaymentItem? = null
        set(value) {
            field = value
            // Card items show brand and last four, each blank when null; any item that is not a
            // card, wallet or PayPal action gets the Google Pay label.
            label.text = when (value) {
                null -> context.getString(R.string.choose_payment)
                is CardSelectedAction -> context.getString(R.string.card_ending, value.card.brand.orEmpty(), value.card.lastFour.orEmpty())
                is WalletSelectedAction -> context.getString(R.string.wallets)
                is PaypalSelectedAction -> context.getString(R.string.paypal)
                else -> context.getString(R.string.google_pay)
            }
        }

    init {
        orientation = HORIZONTAL
        isClickable = true
        // Zero width with weight 1 lets the label take the remaining width and keeps the caret
        // after it.
        addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(caret)
        paymentItem = null
    }

    fun setCaretVisibility(visibility: Int) {
        caret.visibility = visibility
    }
}
