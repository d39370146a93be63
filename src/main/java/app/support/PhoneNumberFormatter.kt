/*
 * Wraps libphonenumber and Android's PhoneNumberUtils to parse numbers, map calling codes to
 * regions, and format numbers as E.164 or national text.
 */
package app.support

import android.telephony.PhoneNumberUtils
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

class PhoneNumberFormatter {
  private val phoneUtil =
    PhoneNumberUtil.getInstance()

  fun formatE164(phoneNumber: Phonenumber.PhoneNumber): String {
    return phoneUtil.format(
      phoneNumber,
      PhoneNumberUtil.PhoneNumberFormat.E164
    )
  }

  fun formatNational(phoneNumber: Phonenumber.PhoneNumber, countryIso: String): String {
    // Formats only the national significant number for the given ISO country, dropping the country
    // code.
    return PhoneNumberUtils.formatNumber(phoneNumber.nationalNumber.toString(), countryIso)
  }

  fun getRegionCode(countryCode: Int): String {
    return phoneUtil.getRegionCodeForCountryCode(countryCode)
  }

  fun parseNumber(numberToParse: CharSequence, defaultRegion: String): Phonenumber.PhoneNumber {
    // Throws NumberParseException for unreadable text. defaultRegion applies only when the text
    // has no leading plus and country code.
    return phoneUtil.parse(numberToParse, defaultRegion)
  }
}
