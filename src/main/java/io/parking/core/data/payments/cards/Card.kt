package io.parking.core.data.payments.cards

import org.threeten.bp.YearMonth
import java.io.Serializable

/** A payment card kept on the driver's account; [expiry] is MM/YY. */
data class Card(
    val id: Long = 0,
    val brand: String? = null,
    val lastFour: String? = null,
    val expiry: String? = null,
    val postalCode: String? = null
) : Serializable {
    /** The card's brand in lower case, as quotes name accepted methods. */
    val type: String get() = brand.orEmpty().lowercase()
}

/** Whether the card's expiry month has passed (an unreadable expiry counts as expired). */
val Card.isExpired: Boolean
    get() {
        // "04/27" gives [4, 27]. A part that is not a number is dropped, so "04/xx" fails the size
        // check.
        val parts = expiry?.split("/")?.mapNotNull { it.trim().toIntOrNull() }
        if (parts == null || parts.size != 2) return true
        // A two-digit year of 27 reads as 2027. A card stays valid through its expiry month.
        return YearMonth.of(2000 + parts[1], parts[0]).isBefore(YearMonth.now())
    }

/** Whether the card lacks the billing address (postal code) that some payments need. */
fun Card.isMissingBillingInfo(): Boolean = postalCode.isNullOrBlank()
