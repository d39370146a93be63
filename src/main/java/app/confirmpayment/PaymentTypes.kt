package app.confirmpayment

/** The payment types this app can pay with, in order: card, wallet, offer, Google Pay, PayPal. */
private val supportedPaymentTypes = listOf("credit_card", "wallet", "offer", "googlepay", "paypal")

/** [types] less repeats and the types this app cannot pay with. */
fun filterPaymentTypes(types: List<String>): List<String> = types.distinct().filter { it in supportedPaymentTypes }
