package document

import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction

/** Opens a document on top of the current screen. */
object DocumentNavigator {
    fun show(router: Router, args: DocumentArgs) {
        // Pushed, so back pops it and the screen below shows again.
        router.pushController(RouterTransaction.with(DocumentController(args.toBundle())))
    }
}
