package payment.list

/** The payment methods list is the payment options' adapter. */
typealias PaymentListAdapter = app.confirmpayment.PaymentOptionsAdapter
