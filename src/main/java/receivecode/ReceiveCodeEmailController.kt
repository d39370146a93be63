/*
 * Checks the typed e-mail only for emptiness, then asks AuthClient for an initial token by e-mail
 * and observes the result with this controller as lifecycle owner. The submit button shows loading
 * while the request runs. On success the screen logs an analytics event and opens the code entry
 * over itself with the Enter slide. On error it shows the default error message.
 */
package receivecode

import android.os.Bundle
import android.text.InputType
import io.parking.core.R
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.auth.AuthService
import javax.inject.Inject
import onboarding.NavigationEventHandler
import transition.TransitionHelper

/** The driver types an e-mail address, gets a code there and goes on to enter it. */
class ReceiveCodeEmailController(args: Bundle) : CodeRequestController(
    args, R.string.receive_code_email_title, R.string.receive_code_email_hint,
    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
) {
    override val screenName = "receive_code_email"

    @Inject
    lateinit var authClient: AuthClient

    @Inject
    lateinit var navigationHandler: NavigationEventHandler

    override fun submit(input: String) {
        if (input.isEmpty()) {
            showRequestError(R.string.receive_code_email_missing)
            return
        }
        // Each tap starts a new request with its own observer, and the button's state follows
        // every emission of it.
        authClient.requestInitialToken(AuthService.Method.EMAIL, input).observe(this) {
            submitButton.setLoading(it.status == Status.LOADING)
            when (it.status) {
                Status.SUCCESS -> {
                    analytics.logEvent("login_type_email")
                    navigationHandler.openAuth(router, AuthService.Method.EMAIL, input, null, fromLogin = false,
                        helpFlow = false, popAll = false, direction = TransitionHelper.Direction.Enter)
                }
                Status.ERROR -> showRequestError(R.string.default_error)
                else -> Unit
            }
        }
    }

    companion object {
        fun newInstance(fbAvailable: Boolean) = ReceiveCodeEmailController(arguments(fbAvailable))
    }
}
