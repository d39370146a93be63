/*
 * Builds the start screen from its layout and, once the view exists, wires its two buttons. One
 * pushes the phone code request screen and the other the e-mail one, each made with false. Both go
 * onto the router above this screen, which stays below them on the stack.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import io.parking.core.R
import receivecode.ReceiveCodeEmailController
import receivecode.ReceiveCodeSmsController

/** The first screen of a driver without a session: sign in with a phone number or an e-mail address. */
class StartController(args: Bundle = Bundle()) : BaseController(args) {
    override val screenName = "start"

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.screen_start, container, false)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // The listeners are set after super.onViewCreated, so the base controller's view setup has
        // already run.
        view.findViewById<View>(R.id.start_phone).setOnClickListener { open(ReceiveCodeSmsController.newInstance(false)) }
        view.findViewById<View>(R.id.start_email).setOnClickListener { open(ReceiveCodeEmailController.newInstance(false)) }
    }

    private fun open(controller: Controller) {
        router.pushController(RouterTransaction.with(controller))
    }
}
