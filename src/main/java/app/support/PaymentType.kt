/*
 * Selects which Google Pay request PaymentRequests.buildRequest builds.
 */
package app.support

enum class PaymentType {
  ReadyToPay, PaymentData
}
