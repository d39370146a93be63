package io.parking.core.data.quote

import io.parking.core.data.payments.PaymentOption

/** A price quote for a parking session, as the server returns it: the ways it can be paid. */
data class Quote(
    val paymentOptions: List<PaymentOption>? = null
)
