/*
 * Four screens built from plain views in code: the wallet list, one wallet's details, wallet
 * creation and the PayPal account. Each screen observes a repository call with the controller as
 * owner and redraws on each result, so its repository field must be set before onCreateView runs.
 * A tapped row passes its wallet's id under WALLET_ID, and the details screen finds that wallet in
 * the same wallet list. walletText formats a wallet the same way on both screens.
 */
package app.wallets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bluelinelabs.conductor.RouterTransaction
import io.parking.core.R
import io.parking.core.data.Status
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.WalletRepository
import io.parking.core.data.wallet.WalletService

/**
 * The balance line, then a second line with the card's brand and last four digits when the wallet
 * has a card. A null brand or last four shows as empty, and a wallet with no card gives the
 * balance line alone.
 */
private fun walletText(view: View, wallet: Wallet): String = view.context.getString(R.string.wallet_balance, wallet.balance) +
    (wallet.card?.let { "\n" + view.context.getString(R.string.card_ending, it.brand.orEmpty(), it.lastFour.orEmpty()) } ?: "")

/** The user's wallets; tapping one opens its details. */
class WalletsController(args: Bundle) : controllers.BaseController(args) {
    override val screenName = "wallets"
    lateinit var walletRepository: WalletRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val list = LinearLayout(container.context).apply { id = R.id.wallet_list; orientation = LinearLayout.VERTICAL }
        // Each result clears the rows before adding new ones, so repeated emissions replace the
        // list instead of growing it. A result with null data leaves the list empty.
        walletRepository.getWallets().observe(this) { result ->
            list.removeAllViews()
            result.data?.forEach { wallet ->
                list.addView(TextView(list.context).apply {
                    text = walletText(list, wallet)
                    // The details screen gets only the id and looks the wallet up itself.
                    setOnClickListener { router.pushController(RouterTransaction.with(WalletDetailsController.newInstance(wallet.id))) }
                })
            }
        }
        return list
    }

    companion object {
        /**
         * A null quoteId gives an empty bundle.
         */
        fun newInstance(quoteId: Long?) = WalletsController(Bundle().apply { quoteId?.let { putLong("QUOTE_ID", it) } })
    }
}

/** One wallet: its balance and funding source. */
class WalletDetailsController(args: Bundle) : controllers.BaseController(args) {
    override val screenName = "wallet_details"
    lateinit var walletRepository: WalletRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val text = TextView(container.context).apply { id = R.id.wallet_details_text }
        // When no wallet has the id, or the data is null, the text keeps whatever it showed
        // before.
        walletRepository.getWallets().observe(this) { result ->
            result.data?.firstOrNull { it.id == args.getLong("WALLET_ID") }?.let { text.text = walletText(text, it) }
        }
        return text
    }

    companion object {
        fun newInstance(walletId: Long) = WalletDetailsController(Bundle().apply { putLong("WALLET_ID", walletId) })
    }
}

/** Opens a new wallet on the account, then goes back. */
class NewWalletController(args: Bundle) : controllers.BaseController(args) {
    override val screenName = "new_wallet"
    lateinit var walletRepository: WalletRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val error = TextView(container.context)
        val create = Button(container.context).apply { id = R.id.wallet_create; setText(R.string.wallet_add) }
        create.setOnClickListener {
            // Each tap starts its own create call and observer.
            walletRepository.create(WalletService.WalletUpdate()).observe(this) { result ->
                when (result.status) {
                    // Success leaves the screen, an error shows the server's message under the
                    // button, and any other status changes nothing.
                    Status.SUCCESS -> router.popController(this)
                    Status.ERROR -> error.text = result.message
                    else -> {}
                }
            }
        }
        return LinearLayout(container.context).apply { orientation = LinearLayout.VERTICAL; addView(create); addView(error) }
    }

    companion object {
        fun newInstance(zoneId: Long) = NewWalletController(Bundle().apply { putLong("ZONE_ID", zoneId) })
    }
}

/** The user's PayPal account, as the server holds it. */
class PaypalController : controllers.BaseController() {
    override val screenName = "paypal"
    lateinit var userRepository: io.parking.core.data.user.UserRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val text = TextView(container.context).apply { id = R.id.paypal_text }
        // The label alone, or the label, a space and the PayPal id when the user has one.
        userRepository.load().observe(this) { result ->
            result.data?.let { user -> text.text = container.context.getString(R.string.paypal) + (user.paypalId?.let { " $it" } ?: "") }
        }
        return text
    }
}
