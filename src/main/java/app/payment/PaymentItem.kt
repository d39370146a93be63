package app.payment

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A chosen way to pay (card, wallet, PayPal, Google Pay): the one payment-item type of the payment
 * screens. Its subclasses are the actions in [app.payment.action]; it parcels as a Serializable.
 */
abstract class PaymentItem(val id: Long, val type: PaymentMethodType) : Parcelable, Serializable {
    /**
     * The same value as type, under a second name.
     */
    val paymentType: PaymentMethodType get() = type

    enum class PaymentMethodType { CARD, WALLET, PAYPAL, GOOGLEPAY }

    override fun describeContents() = 0

    /**
     * The whole object is written as one Serializable, so every subclass and every field it holds
     * must be serializable, or writing throws.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentItem> {
            // Reads back what writeToParcel wrote; the cast fails if the parcel held anything
            // else.
            override fun createFromParcel(source: Parcel) = source.readSerializable() as PaymentItem
            override fun newArray(size: Int) = arrayOfNulls<PaymentItem>(size)
        }
    }
}
