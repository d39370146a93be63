/*
 * Reads payment details out of a Quote's payment options. Each option's method names are gathered
 * and lowercased, then matched against the lowercased names of the credit-card enum values. Card
 * checks return the matches uppercased, and type checks replace a card name with "credit_card". An
 * option counts as an offer or a wallet when its first payment method is "offer" or "wallet".
 * getSupportedAcceptedCards uses isWalletOnly to choose between the quote's own methods and the
 * methods nested inside its offers.
 */
package io.parking.core.data.quote

import io.parking.core.data.payments.PaymentOption
import java.util.Locale

/**
 * Methods that match no card enum name are dropped, duplicates across options stay, and a null
 * option list gives an empty list.
 */
fun Quote.getAcceptedCards(): List<String> {
    return getAcceptedPaymentMethods()?.mapNotNull { possibleCard ->
        PaymentOption.PaymentOptionCreditCards.values().map { it.name.lowercase() }.find {
            possibleCard == it
        }?.uppercase()
    } ?: emptyList()
}

/**
 * Returns null when no option whose first method is "offer" carries an offer with this id.
 */
fun Quote.getAcceptedOfferPaymentMethods(offerId: Long): PaymentOption.ShortOffer? {
    return paymentOptions
        ?.filter { it.paymentMethods.firstOrNull() == "OFFER".lowercase(Locale.getDefault()) }
        ?.find { it.offer?.id == offerId }?.offer
}

/**
 * Returns null, not an empty list, when paymentOptions is null; the other helpers turn that null
 * into an empty list.
 */
fun Quote.getAcceptedPaymentMethods(): List<String>? {
    return paymentOptions
        ?.fold(mutableListOf<String>()) { acc, paymentOption ->
            acc.apply { addAll(paymentOption.paymentMethods) }
        }
        ?.map { it.lowercase(Locale.getDefault()) }
        ?.toList()
}

/**
 * Non-card methods pass through unchanged, so a quote whose methods are a card name and "wallet"
 * gives "credit_card" and "wallet".
 */
fun Quote.getAcceptedPaymentTypes(): List<String> {
    return getAcceptedPaymentMethods()?.map { possibleMethod ->
        var method = possibleMethod
        if (PaymentOption.PaymentOptionCreditCards.values().map { it.name.lowercase() }
                .contains(possibleMethod)) {
            method = "credit_card"
        }
        method
    } ?: emptyList()
}

/**
 * Uses the payment methods stored on each offer, not the option's own method list; an option with
 * a null offer adds nothing.
 */
fun Quote.getAllAcceptedOfferPaymentTypes(): List<String> {
    return getOfferOptions()
        .fold(mutableListOf<String>()) { acc, paymentOption ->
            acc.apply {
                addAll(
                    paymentOption.offer?.paymentMethods ?: emptyList()
                )
            }
        }
        .map { it.lowercase() }.toList().map { possibleMethod ->
            var method = possibleMethod
            if (PaymentOption.PaymentOptionCreditCards.values().map { it.name.lowercase() }
                    .contains(possibleMethod)) {
                method = "credit_card"
            }
            method
        }
}

fun Quote.getOfferAcceptedCards(): List<String> {
    return getOfferOptions()
        .fold(mutableListOf<String>()) { acc, paymentOption ->
            acc.apply {
                addAll(
                    paymentOption.offer?.paymentMethods
                        ?.mapNotNull { card ->
                            PaymentOption.PaymentOptionCreditCards.values()
                                .map { it.name.lowercase() }.find {
                                    card == it
                                }?.uppercase()
                        } ?: emptyList()
                )
            }
        }
}

fun Quote.getOfferOptions(): List<PaymentOption> {
    return paymentOptions
        ?.filter { it.paymentMethods.firstOrNull() == "OFFER".lowercase(Locale.getDefault()) }
        ?: emptyList()
}

fun Quote.getSupportedAcceptedCards(): List<String> {
    return (if (isWalletOnly()) getOfferAcceptedCards() else getAcceptedCards()).toList()
}

/**
 * Options without a wallet are skipped, so the ids do not line up with option positions.
 */
fun Quote.getValidWallets(): List<Long> {
    return paymentOptions?.mapNotNull { it.wallet?.id } ?: emptyList()
}

/**
 * Only the first option that has walletAttributes counts, giving autoRechargeEnabled,
 * hasFundingSource, rechargeRequired in that order.
 */
fun Quote.getWalletFlags(): List<Boolean> {
    return paymentOptions?.mapNotNull { it.walletAttributes }
        ?.map { listOf(it.autoRechargeEnabled, it.hasFundingSource, it.rechargeRequired) }
        ?.firstOrNull() ?: emptyList()
}

fun Quote.getWalletOption(): List<PaymentOption> {
    return paymentOptions
        ?.filter { it.paymentMethods.firstOrNull() == "WALLET".lowercase(Locale.getDefault()) }
        ?: emptyList()
}

// Validated when every option is free and carries a validation item,
// or when any option accepts validation as a payment method.
fun Quote.isFullyValidated(): Boolean {
    // An empty option list counts as validated, and a null list is treated as false rather than
    // raising an error.
    return paymentOptions?.let {
        it.isEmpty() || it.all { paymentOption -> paymentOption.total <= 0 && paymentOption.items?.any { item -> item.type == "validation" } == true }
    } == true ||
            paymentOptions?.any {
                it.paymentMethods.contains("validation")
            } == true
}

fun Quote.isWalletOnly(): Boolean {
    // An empty option list gives true, while a null list gives false.
    return paymentOptions?.let { paymentOptions ->
        paymentOptions.isEmpty() || paymentOptions.all {
            it.paymentMethods.firstOrNull() == "OFFER".lowercase(Locale.getDefault()) ||
                    it.paymentMethods.firstOrNull() == "WALLET".lowercase(Locale.getDefault())
        }
    } == true
}
