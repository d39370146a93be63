package io.parking.core.data.quote

import com.google.gson.annotations.SerializedName
import io.parking.core.data.payments.PaymentOption
import org.threeten.bp.OffsetDateTime
import java.io.Serializable

/** A price quote for a parking session in a zone, as the server returns it: its times and the ways it can be paid. */
data class Quote(
    val paymentOptions: List<PaymentOption>? = null,
    val id: Long = 0,
    val zoneId: Long = 0,
    val passportIsMerchantOfRecord: Boolean = true,
    val vehicleId: Long? = null,
    val spaceId: String? = null,
    val timezone: String = "UTC",
    val currency: String = "CAD",
    @SerializedName("startTime") val startTimeText: String? = null,
    @SerializedName("endTime") val endTimeText: String? = null
) : Serializable {
    val startTime: OffsetDateTime get() = OffsetDateTime.parse(startTimeText)
    val endTime: OffsetDateTime get() = OffsetDateTime.parse(endTimeText)
}
