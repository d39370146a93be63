package onboarding

import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import io.parking.core.data.auth.AuthService
import login.VerificationController
import transition.TransitionHelper

/** Opens the onboarding screens: the start, and the code entry. */
class NavigationEventHandler {
    /** Makes the start screen, where the driver picks phone or e-mail, the only screen. */
    fun navigateToStart(router: Router) {
        // setRoot replaces the whole back stack, so back cannot return to any earlier screen.
        router.setRoot(RouterTransaction.with(StartController()))
    }

    /**
     * Opens the code entry for [loginId], over the current screens or, with [popAll], alone;
     * [TransitionHelper.Direction.Enter] slides it in. The session [token] and the [fromLogin] and
     * [helpFlow] origins do not change the screen.
     */
    fun openAuth(
        router: Router,
        method: AuthService.Method,
        loginId: String,
        token: String?,
        fromLogin: Boolean,
        helpFlow: Boolean,
        popAll: Boolean,
        direction: TransitionHelper.Direction
    ) {
        // No country code is passed, even for a phone login id.
        val transaction = RouterTransaction.with(VerificationController.newInstance(method, loginId, null))
        if (direction == TransitionHelper.Direction.Enter) {
            // The same handler is used for pop, so back slides the screen out the way it came in.
            // Other directions use the router's default transition.
            transaction.pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler())
        }
        // With popAll, the screens beneath are dropped and the code entry becomes the only one.
        if (popAll) router.setRoot(transaction) else router.pushController(transaction)
    }
}
