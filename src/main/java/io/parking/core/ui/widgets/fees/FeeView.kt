package io.parking.core.ui.widgets.fees

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import io.parking.core.R
import io.parking.core.data.payments.PaymentOption
import java.util.Currency
import java.util.Locale

/** The fee lines of a quote option and its total. */
class FeeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val itemsText = TextView(context).apply { id = R.id.fee_items }
    private val totalText = TextView(context).apply { id = R.id.fee_total }

    init {
        orientation = VERTICAL
        addView(itemsText)
        addView(totalText)
    }

    /** Shows [items] and, when [credits] is given, the amount to pay in [currency]. */
    fun setFees(currency: String, items: List<PaymentOption.Item>?, credits: Float?) {
        itemsText.text = items.orEmpty().joinToString("\n") { it.type }
        // Without credits the total line is empty.
        totalText.text = credits?.let {
            // An unknown currency code makes getInstance throw, so the code itself then stands in
            // for the symbol.
            val symbol = runCatching { Currency.getInstance(currency).getSymbol(Locale.CANADA) }.getOrDefault(currency)
            // Locale.US always gives a dot and two decimals, so 3.5f becomes "3.50" whatever the
            // device's locale.
            context.getString(R.string.fee_total, symbol + String.format(Locale.US, "%.2f", it))
        }.orEmpty()
    }
}
