/*
 * Keeps only the digits of the typed number, so "+44 20-7" becomes "44207". It then pushes the
 * code screen with those digits and the country code from the app settings. No request is sent
 * from this screen.
 */
package receivecode

import I6.AppSettingsRepository
import android.os.Bundle
import android.text.InputType
import auth.receivecode.ReceiveCodeController
import com.bluelinelabs.conductor.RouterTransaction
import io.parking.core.R
import javax.inject.Inject

/** The driver types a phone number (with its country code); the next screen sends the code by SMS. */
class ReceiveCodeSmsController(args: Bundle) : CodeRequestController(
    args, R.string.receive_code_phone_title, R.string.receive_code_phone_hint, InputType.TYPE_CLASS_PHONE
) {
    override val screenName = "receive_code_sms"

    @Inject
    lateinit var settingsRepository: AppSettingsRepository

    override fun submit(input: String) {
        val phone = input.filter { it.isDigit() }
        // Input with no digits at all, such as "abc", counts as missing.
        if (phone.isEmpty()) {
            showRequestError(R.string.receive_code_phone_missing)
            return
        }
        val iso = settingsRepository.settings.countryCode
        router.pushController(RouterTransaction.with(ReceiveCodeController.newInstance(phone, iso)))
    }

    companion object {
        fun newInstance(fbAvailable: Boolean) = ReceiveCodeSmsController(arguments(fbAvailable))
    }
}
