/*
 * Lists payment rows rebuilt each time from the adapter's own state: cards first, then wallets
 * filtered to the user's wallet ids, then PayPal and Google Pay when enabled. Callers feed data
 * through the setters, most of which call notifyDataSetChanged so the list redraws. Taps go out
 * through the itemClicks stream rather than a callback. The row matching the item passed in as
 * selected gets a check mark, and each wallet row also carries a details button.
 */
package app.confirmpayment

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.payment.PaymentItem
import com.google.android.gms.wallet.Wallet as GooglePayWallet
import io.parking.core.R
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.isExpired
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.zone.Zone
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The rows of the payment options: the user's cards and the quote's wallets, PayPal when the user
 * has it, and Google Pay when the quote accepts it and Google Pay reports itself ready.
 */
class PaymentOptionsAdapter(private val context: Context, private val selected: PaymentItem?) : RecyclerView.Adapter<PaymentOptionsAdapter.Row>() {
    /** A tapped row: a Card, a Wallet (with [walletDetail] set for its details button), PayPal or Google Pay. */
    class ClickData(val type: Type, val data: Any, val walletDetail: Any?) {
        enum class Type { CARD, PAYPAL, WALLET, GOOGLEPAY }
    }

    class Row(val view: LinearLayout) : RecyclerView.ViewHolder(view)

    /**
     * A hot stream: only subscribers present at the moment of a tap receive it.
     */
    private val clicks = PublishSubject.create<ClickData>()
    var cards: List<Card> = emptyList()
        private set
    var wallets: List<Wallet> = emptyList()
        private set
    var paypalId: Long? = null
        private set
    private var googlePayOffered = false
    private var googlePayDisabled = false
    /**
     * Null or empty means every wallet is listed; otherwise only wallets whose id is in it.
     */
    private var userWallets: List<Long>? = null
    private var walletFlags: List<Boolean>? = null
    private var paymentOptions: List<String>? = null
    private var paypalEnabled = false
    private var zone: Zone? = null
    /**
     * Computed once, on first use, from the readiness task's result at that moment; false when the
     * context is not an Activity.
     */
    private val googlePayReady: Boolean by lazy {
        (context as? Activity)?.let { activity ->
            GooglePayWallet.getPaymentsClient(activity, GooglePayWallet.WalletOptions.Builder().build()).isReadyToPay().result
        } == true
    }

    /**
     * Example: two cards, wallets 5 and 7 with user wallets [7], PayPal enabled and Google Pay not
     * offered give four rows: card, card, wallet 7, PayPal (whose data is 0 when there is no
     * PayPal id).
     */
    private val rows: List<ClickData>
        get() = cards.map { ClickData(ClickData.Type.CARD, it, null) } +
            wallets.filter { userWallets.isNullOrEmpty() || it.id in userWallets!! }.map { ClickData(ClickData.Type.WALLET, it, null) } +
            listOfNotNull(
                ClickData(ClickData.Type.PAYPAL, paypalId ?: 0L, null).takeIf { paypalEnabled },
                ClickData(ClickData.Type.GOOGLEPAY, Unit, null)
                    .takeIf { (googlePayOffered || paymentOptions?.contains("googlepay") == true) && !googlePayDisabled && googlePayReady }
            )

    fun itemClicks(): Observable<ClickData> = clicks

    /**
     * Neither this setter nor setZone changes the rows, so neither asks for a redraw.
     */
    fun setWalletFlags(flags: List<Boolean>?) { walletFlags = flags }
    fun setPaymentOptions(options: ArrayList<String>?) { paymentOptions = options; notifyDataSetChanged() }
    fun setUserWallets(ids: List<Long>?) { userWallets = ids; notifyDataSetChanged() }
    fun setZone(zone: Zone) { this.zone = zone }
    fun setPaypalEnabled(enabled: Boolean) { paypalEnabled = enabled; notifyDataSetChanged() }
    /** The user's PayPal account, offered as a row when there is one. */
    fun setPaypalId(id: Long?) { paypalId = id; setPaypalEnabled(id != null) }
    fun setGooglePayOffered(offered: Boolean) { googlePayOffered = offered; notifyDataSetChanged() }
    fun setDisableGooglePay(disabled: Boolean) { googlePayDisabled = disabled; notifyDataSetChanged() }
    fun setCardItems(cards: List<Card>) { this.cards = cards; notifyDataSetChanged() }
    fun setWalletItems(wallets: List<Wallet>) { this.wallets = wallets; notifyDataSetChanged() }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LinearLayout(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) })

    override fun onBindViewHolder(holder: Row, position: Int) {
        val row = rows[position]
        // Holders are reused, so the previous row's views are removed first.
        holder.view.removeAllViews()
        val label = TextView(context).apply { setPadding(48, 36, 48, 36) }
        // A weight of 1 lets the label take whatever width the details button leaves.
        holder.view.addView(label, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val text = when (val data = row.data) {
            is Card -> context.getString(R.string.card_ending, data.brand.orEmpty(), data.lastFour.orEmpty()) +
                if (data.isExpired) " " + context.getString(R.string.expired) else ""
            is Wallet -> context.getString(R.string.wallet_balance, data.balance)
            else -> context.getString(if (row.type == ClickData.Type.PAYPAL) R.string.paypal else R.string.google_pay)
        }
        // Type names must match; cards and wallets must also match the selected id, while PayPal
        // and Google Pay match by type alone. Example: a selected CARD with id 9 ticks only the
        // card row with id 9.
        val isSelected = selected != null && selected.type.name == row.type.name && (row.data !is Card && row.data !is Wallet ||
            (row.data as? Card)?.id == selected.id || (row.data as? Wallet)?.id == selected.id)
        label.text = if (isSelected) "✓ $text" else text
        holder.view.setOnClickListener { clicks.onNext(row) }
        if (row.data is Wallet) {
            holder.view.addView(Button(context).apply {
                setText(R.string.details)
                // Setting walletDetail lets subscribers tell a details tap from choosing the
                // wallet, which the row tap sends with walletDetail null.
                setOnClickListener { clicks.onNext(ClickData(ClickData.Type.WALLET, row.data, row.data)) }
            })
        }
    }
}
