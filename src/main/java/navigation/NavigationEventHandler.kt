package navigation

import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import io.parking.core.data.auth.AuthService
import login.VerificationController

/** Opens the screens of the sign-in flow on a router. */
class NavigationEventHandler {
    /** Opens the code entry for the SMS sent to [phone] (with its country code, without "+") of the country [iso]. */
    fun showVerificationCode(router: Router, phone: String, iso: String) {
        // iso goes on as the country code of the phone login id. No change handler is given, so
        // the router's default transition applies.
        router.pushController(RouterTransaction.with(VerificationController.newInstance(AuthService.Method.PHONE, phone, iso)))
    }
}
