package io.parking.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.support.PhoneNumberFormatter
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * A phone number field for the country [iso]: it hands out what was typed as the national number
 * and as the number with its calling code (put [e164Prefix] before it for E.164).
 */
class PhoneNumberEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {
    /**
     * With an empty iso only numbers typed with a leading "+" parse.
     */
    var iso: String = ""

    val e164Prefix = "+"

    private val formatter = PhoneNumberFormatter()

    /** Gives [callback] the typed number with its calling code, without the "+"; "" when nothing is typed. */
    fun setOnPhoneWithCode(callback: (String) -> Unit) {
        val typed = text?.toString().orEmpty()
        callback(when {
            typed.isBlank() -> ""
            else -> try {
                // Example: iso "US" and "(202) 555-0100" give "12025550100".
                formatter.formatE164(formatter.parseNumber(typed, iso)).removePrefix(e164Prefix)
            } catch (e: NumberParseException) {
                "${PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso)}${typed.filter { it.isDigit() }}"
            }
        })
    }

    /** Gives [callback] the typed number without its calling code; "" when nothing is typed. */
    fun setOnPhoneNational(callback: (String) -> Unit) {
        val typed = text?.toString().orEmpty()
        callback(when {
            typed.isBlank() -> ""
            else -> try {
                // nationalNumber is a long, so a leading zero of the national number is not kept.
                formatter.parseNumber(typed, iso).nationalNumber.toString()
            } catch (e: NumberParseException) {
                typed.filter { it.isDigit() }
            }
        })
    }

    /**
     * Same as setting hint; no formatting is applied.
     */
    fun setCustomHint(hint: String) {
        this.hint = hint
    }
}
