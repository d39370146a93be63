package app.base

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.MaterialToolbar
import io.parking.core.R

/**
 * The screens of the payment-options generation: a [controllers.BaseController] named by
 * [getTitle], with no-argument attach and context hooks and a toolbar hook.
 */
abstract class BaseController(args: Bundle) : controllers.BaseController(args) {
    abstract fun getTitle(): String

    /**
     * The screen name follows getTitle(), so changing a title changes the screen's name too.
     */
    override val screenName: String get() = getTitle()

    open fun onAttach() {}

    open fun onContextAvailable() {}

    open fun onToolbarCreated(toolbar: MaterialToolbar) {}

    override fun onContextAvailable(context: Context) {
        // The base class runs first, so its setup is done before the no-argument hook runs.
        super.onContextAvailable(context)
        onContextAvailable()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // A layout without R.id.toolbar is fine. The hook is then simply not called.
        view.findViewById<MaterialToolbar>(R.id.toolbar)?.let { onToolbarCreated(it) }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        onAttach()
    }
}
