/*
 * Assembles Google Pay API JSON requests from settable card networks, price, country and currency.
 * buildRequest returns either a ready-to-pay check or a full payment-data request, both merged
 * onto the shared apiVersion 2.0 base map. It returns null when required settings are missing. The
 * companion creates a PaymentsClient for an Activity.
 */
package app.support

import android.app.Activity
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONArray
import org.json.JSONObject

class PaymentRequests {
  private var allowedCardNetworks: List<String> = cardNetworks
  private var countryCode: String? = null
  private var currencyCode: String? = null
  private var gateway: String = "YOUR_GATEWAY"
  private var gatewayMerchantId: String = "YOUR_GATEWAY_MERCHANT_ID"
  private var merchantName = "Example Parking"
  private var totalPrice: String? = null

  /**
   * Both request types share this card method. It allows PAN_ONLY and CRYPTOGRAM_3DS auth on the
   * current networks and asks for a full billing address.
   */
  private fun buildCardPaymentMethod(): Map<String, Any?> {
    val jsonParams = mapOf(
      "allowedAuthMethods" to allowedAuthMethods,
      "allowedCardNetworks" to JSONArray(allowedCardNetworks),
      "billingAddressRequired" to true,
      "billingAddressParameters" to JSONObject(
        mapOf("format" to "FULL")
      )
    )
    return mapOf(
      "type" to "CARD",
      "parameters" to JSONObject(jsonParams)
    )
  }

  private fun buildPaymentMethodRequest(): JSONObject {
    val cardPaymentMethod = buildCardPaymentMethod()
    val tokenizationSpec =
      mapOf("tokenizationSpecification" to buildTokenizationSpecification())
    // Map addition puts tokenizationSpecification beside type and parameters in one card method
    // object.
    return JSONObject(cardPaymentMethod + tokenizationSpec)
  }

  private fun buildTokenizationSpecification(): JSONObject {
    val params = mapOf(
      "gateway" to gateway,
      "gatewayMerchantId" to gatewayMerchantId
    )
    val paymentGateway = mapOf(
      "type" to "PAYMENT_GATEWAY",
      "parameters" to JSONObject(params)
    )
    return JSONObject(paymentGateway)
  }

  private fun buildPaymentDataRequest(): JSONObject {
    val shippingAddressParameters = mapOf(
      "phoneNumberRequired" to false,
      "allowedCountryCodes" to JSONArray(listOf("US", "GB"))
    )

    // Shipping address parameters are sent even though shippingAddressRequired is false.
    val r =
      baseRequest + mapOf(
        "allowedPaymentMethods" to JSONArray().put(
          buildPaymentMethodRequest()
        ),
        "transactionInfo" to buildTransactionInfo(),
        "merchantInfo" to JSONObject(mapOf("merchantName" to merchantName)),
        "shippingAddressParameters" to JSONObject(
          shippingAddressParameters
        ),
        "shippingAddressRequired" to false
      )
    return JSONObject(r)
  }

  private fun buildTransactionInfo(): JSONObject {
    // buildRequest guarantees all three values are non-null before this runs.
    val r = mapOf(
      "totalPrice" to totalPrice,
      "totalPriceStatus" to "FINAL",
      "countryCode" to countryCode,
      "currencyCode" to currencyCode
    )
    return JSONObject(r)
  }

  /**
   * Lists only the card method, with no tokenization or transaction details.
   */
  private fun buildReadyToPayRequest(): JSONObject {
    val r =
      baseRequest + mapOf(
        "allowedPaymentMethods" to JSONArray()
          .put(JSONObject(buildCardPaymentMethod()))
      )
    return JSONObject(r)
  }

  /**
   * A fresh instance yields a ReadyToPay request but null for PaymentData, because price, country
   * and currency start as null. An empty network list gives null for both types.
   */
  fun buildRequest(type: PaymentType): JSONObject? {
    if (allowedCardNetworks.isEmpty()) return null
    return when (type) {
      PaymentType.ReadyToPay -> buildReadyToPayRequest()
      PaymentType.PaymentData -> {
        if (totalPrice == null || countryCode == null || currencyCode == null) null
        else buildPaymentDataRequest()
      }
    }
  }

  fun setAllowedCardNetworks(allowedCardNetworks: List<String>) {
    this.allowedCardNetworks = allowedCardNetworks
  }

  fun setCountryCode(countryCode: String?) {
    this.countryCode = countryCode
  }

  fun setCurrencyCode(currencyCode: String?) {
    this.currencyCode = currencyCode
  }

  fun setTotalPrice(totalPrice: String?) {
    this.totalPrice = totalPrice
  }

  companion object PaymentClientFactory {
    private val allowedAuthMethods = JSONArray(
      listOf(
        "PAN_ONLY",
        "CRYPTOGRAM_3DS"
      )
    )
    private val baseRequest = mapOf(
      "apiVersion" to 2,
      "apiVersionMinor" to 0
    )
    /**
     * Default networks, uppercased to AMEX, DISCOVER, MASTERCARD and VISA.
     */
    private val cardNetworks = listOf("amex", "discover", "mastercard", "visa")
      .map { it.uppercase() }

    fun createPaymentsClient(activity: Activity): PaymentsClient {
      val walletOptions = Wallet.WalletOptions.Builder()
        .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
        .build()
      return Wallet.getPaymentsClient(activity, walletOptions)
    }
  }
}
