/*
 * Decides which payment method the confirm-payment screen starts with, then updates the screen to
 * match. updateForQuote picks a path from the quote. A fully validated quote only resets the
 * button. Otherwise the preferred wallet is loaded, and the code falls back to stored cards when
 * no wallet survives filtering or the load fails. Each loader writes its choice into
 * paymentSharedViewModel and calls refreshViewState. refreshViewState reads the controller's cards
 * field and the shared payment item to set the button text, the payment sheet and the offers card.
 */
package app.checkout2

import app.confirmpayment.ConfirmPaymentController
import app.support.UserPreferences
import util.LocationTypeFormatter
import app.payment.PaymentItem
import app.payment.action.CardSelectedAction
import app.payment.action.EmptyPaymentAction
import app.payment.action.WalletSelectedAction
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.isMissingBillingInfo
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.getAcceptedPaymentMethods
import io.parking.core.data.quote.getOfferOptions
import io.parking.core.data.quote.getValidWallets
import io.parking.core.data.quote.isFullyValidated
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.data.reObserve
import io.parking.core.data.wallet.Wallet
import android.view.View
import android.widget.TextView

/**
 * Each Resource that the card list delivers goes to onCardListLoaded. This is also the fallback
 * when loading wallets fails or leaves no wallets.
 */
fun ConfirmPaymentController.attemptLoadCreditCards() {
    viewModel.cardList.reObserve(this) {
        onCardListLoaded(it)
    }
}

/**
 * On error only the view is refreshed, so any earlier selection stays. Statuses other than error
 * and success are ignored.
 */
private fun ConfirmPaymentController.onCardListLoaded(cardListResource: Resource<List<Card>>) {
    when (cardListResource.status) {
        Status.ERROR -> {
            refreshViewState()
        }
        Status.SUCCESS -> {
            val quote = viewModel.quote.value
            // With no quote the accepted list is null, so the filter below keeps no card and
            // nothing is selected.
            val acceptedPaymentMethods = quote?.let { quote.getAcceptedPaymentMethods() }
            // cards keeps every stored card, unfiltered. refreshViewState uses it to decide
            // whether a payment still has to be chosen.
            cards = cardListResource.data ?: emptyList()
            val filteredCardList =
                cardListResource.data?.filter {
                    // Card types are lowercased before the lookup, so a card of type VISA matches
                    // an accepted entry visa.
                    acceptedPaymentMethods?.contains(
                        it.type.lowercase(),
                    ) ?: false
                }
            // prefer the saved card among the accepted ones, otherwise fall back to the first accepted card
            val filteredCardListById =
                filteredCardList?.filter { viewModel.savedCardId?.let { card -> it.id == card.toLong() } ?: true }
            val currentCard = if (filteredCardListById.isNullOrEmpty())
                filteredCardList?.firstOrNull()
            else
                filteredCardListById.firstOrNull()
            currentCard?.let {
                // The card is stored both as the payment item and as the selected card, which is
                // the value needsBillingInfo reads.
                paymentSharedViewModel.selectPaymentItem(CardSelectedAction(it))
                paymentSharedViewModel.selectCard(it)
            }
            refreshViewState()
        }
        else -> {} // ignore
    }
}

/**
 * Clearing also turns the Google preference off, so updateForQuote will not take this path again
 * until the preference is set again.
 */
fun ConfirmPaymentController.clearPaymentSelection() {
    paymentSharedViewModel.selectPaymentItem(EmptyPaymentAction(""))
    UserPreferences(sharedPreferences).setGoogleIsPreferredPaymentMethod(false)
    refreshViewState()
}

fun ConfirmPaymentController.attemptLoadPreferredWallet() {
    val quote = viewModel.quote.value
    // validWallets is read from the quote once, before loading, and reused for every result the
    // wallet data delivers.
    val validWallets = quote?.let { quote.getValidWallets() } ?: emptyList()

    val walletsData = viewModel.loadWallets()

    walletsData.reObserve(this) {
        onWalletsLoaded(validWallets, it)
    }
}

private fun ConfirmPaymentController.onWalletsLoaded(
    validWalletIds: List<Long>,
    walletResource: Resource<List<Wallet>>,
) {
    when {
        walletResource.status == Status.SUCCESS -> {
            // Example: valid ids [3, 7] keep only wallets 3 and 7. With no valid ids, a wallet is
            // kept only if it has a card, a paypalId or a thirdParty.
            val wallets = walletResource.data?.filter { wallet ->
                if (validWalletIds.isNotEmpty()) {
                    validWalletIds.contains(wallet.id)
                } else {
                    (wallet.card != null) || (wallet.paypalId != null) || (wallet.thirdParty != null)
                }
            } ?: emptyList()
            this.wallets = wallets
            // The first remaining wallet becomes the selection. An empty result hands over to the
            // card flow, which refreshes the view itself.
            if (this.wallets.isNotEmpty()) {
                val currentWallet = this.wallets.firstOrNull()
                currentWallet?.let {
                    paymentSharedViewModel.selectPaymentItem(
                        WalletSelectedAction(
                            currentWallet,
                        ),
                    )
                    paymentSharedViewModel.selectWallet(currentWallet)
                }
                refreshViewState()
            } else {
                attemptLoadCreditCards()
            }
        }
        // A failed wallet load also falls back to cards. Other statuses are ignored.
        walletResource.status == Status.ERROR -> {
            attemptLoadCreditCards()
        }
        else -> {
            // ignore
        }
    }
}

fun ConfirmPaymentController.resetButtonText() {
    confirmButton.setButtonText(getString(R.string.park_now))
}

fun ConfirmPaymentController.updateForQuote(quote: Quote?) {
    // Validation is checked before wallet-only, so a fully validated wallet-only quote never loads
    // wallets here.
    when {
        quote != null && quote.isFullyValidated() -> {
            resetButtonText()
            return
        }
        quote != null && quote.isWalletOnly() -> {
            val walletOption = quote.paymentOptions?.firstOrNull { !it.walletItems.isNullOrEmpty() }
            // A wallet-only quote with no option carrying wallet items loads nothing.
            if (walletOption != null) {
                attemptLoadPreferredWallet()
            }
            return
        }
        else -> {
            // Only the first payment option is checked, for a method equal to the lowercased
            // GOOGLEPAY name. With a null quote this is null, and the card flow runs.
            val preferredOption = quote?.paymentOptions?.firstOrNull()?.paymentMethods?.firstOrNull { pm -> pm == PaymentItem.PaymentMethodType.GOOGLEPAY.toString().lowercase() }
            val googleIsPreferred = UserPreferences(sharedPreferences).isGoogleIsPreferredPaymentMethod
            // The selection is cleared only when the quote offers Google Pay and the user
            // preference also asks for it.
            if (preferredOption != null && googleIsPreferred) {
                clearPaymentSelection()
            } else {
                val walletOption =
                    quote?.paymentOptions?.firstOrNull { !it.walletItems.isNullOrEmpty() }
                if (walletOption != null) {
                    attemptLoadPreferredWallet()
                } else {
                    attemptLoadCreditCards()
                }
            }
        }
    }
}

fun ConfirmPaymentController.shouldShowOffers(
    quote: Quote?,
    needToChoose: Boolean,
): Boolean {
    if (quote == null) {
        return false
    } else {
        // The null check and the option count use the quote argument, while wallet-only is read
        // from the view model's current quote.
        val quoteValue = viewModel.quote.value
        val walletOnly = quoteValue?.isWalletOnly() ?: false
        val hasOnlyOnePreSelectedMethod =
            quote.paymentOptions?.size == 1 && !needToChoose
        return when {
            // a single preselected payment option or a wallet-only quote hides the offers
            hasOnlyOnePreSelectedMethod || walletOnly -> {
                false
            }
            else -> {
                // offers need the feature flag and are shown only while no payment item
                // is selected, or when a payment still has to be chosen
                val showMultipleWalletOffers =
                    args.getBoolean("BUNDLE_SHOW_MULTIPLE_WALLET_OFFERS")
                val currentItem = paymentSharedViewModel.paymentItem.value
                if (showMultipleWalletOffers && (currentItem == null || needToChoose)) {
                    return quote.getOfferOptions().isNotEmpty()
                } else {
                    false
                }
            }
        }
    }
}

fun ConfirmPaymentController.needsBillingInfo(): Boolean {
    // Only a card selection made while the multipleWalletOffers flag is on can need billing info.
    // Any other item, a missing card or the flag being off gives false.
    if (multipleWalletOffers) {
        // The item type comes from paymentSelector, while the card itself comes from the shared
        // view model.
        val currentItem = paymentSelector.paymentItem
        if (currentItem?.type == PaymentItem.PaymentMethodType.CARD) {
            val card = paymentSharedViewModel.selectedCard.value
            if (card != null) {
                return card.isMissingBillingInfo()
            }
        }
    }
    return false
}

fun ConfirmPaymentController.refreshViewState() {
    // Loading is switched off first, so the early return below also clears it.
    viewModel.contentLoading.postValue(false)
    val quote = viewModel.quote.value
    when {
        // a fully validated quote only needs the default button text
        quote != null && quote.isFullyValidated() -> {
            resetButtonText()
            return
        }
        else -> {
            /* No op */
        }
    }
    val walletOnly = if (quote != null) {
        quote.isWalletOnly()
    } else {
        false
    }

    // The valid wallets come from the quote, not from the wallets field filled by onWalletsLoaded.
    val wallets = if (quote != null) {
        quote.getValidWallets()
    } else {
        emptyList()
    }

    // A wallet-only quote needs a selection when it has no valid wallets; otherwise a selection is
    // needed when no cards are stored and no wallet is selected.
    val needsToSelectPayment = when {
        walletOnly && wallets.isEmpty() -> {
            true
        }
        // Example: a quote that is not wallet-only, with no stored cards but a wallet selected,
        // gives false, so the selector is left alone.
        !walletOnly && cards.isEmpty() && paymentSharedViewModel.paymentItem.value !is WalletSelectedAction -> {
            true
        }
        else -> {
            false
        }
    }

    if (needsToSelectPayment) {
        // For a wallet-only quote the selector is hidden only while nothing is selected. The text
        // always resolves to as_a_guest here, because walletOnly is true.
        if (walletOnly) {
            val selection: PaymentItem? = paymentSharedViewModel.paymentItem.value
            if (selection == null) {
                paymentSelector.setVisibility(View.GONE)
                val buttonText = if (walletOnly) {
                    R.string.as_a_guest
                } else {
                    R.string.choose_payment
                }
                confirmButton.setButtonText(getString(buttonText))
            }
        } else {
            // Outside wallet-only the text always resolves to choose_payment.
            paymentSelector.setVisibility(View.GONE)
            val buttonText = if (walletOnly) {
                R.string.as_a_guest
            } else {
                R.string.choose_payment
            }
            confirmButton.setButtonText(getString(buttonText))
        }
    }

    if (walletOnly) {
        // The payment sheet opens for every wallet-only quote, whether or not a selection was
        // needed.
        showPaymentSheet()
    }

    // needsToSelectPayment is passed as needToChoose, so offers can show while a payment is still
    // missing even if an item is set.
    if (shouldShowOffers(viewModel.quote.value, needsToSelectPayment)) {
        newWallet.visibility = View.VISIBLE
        // If the controller has no view, the header text becomes null.
        newWallet.findViewById<TextView>(R.id.text_header).text = view?.resources
            ?.getString(
                R.string.choose_new_wallet,
                args.getString("BUNDLE_LOCATION_TYPE")?.let { LocationTypeFormatter.format(it) },
            )
    } else {
        newWallet.visibility = View.GONE
    }
}
