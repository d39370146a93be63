package app.ui

import android.content.Context
import androidx.appcompat.widget.Toolbar
import app.core.ScreenRegistry
import io.parking.core.R

/**
 * The screens made without arguments: a [controllers.BaseController] that names its toolbar setup
 * configureToolbar and reports a failed link as an error.
 */
abstract class BaseController : controllers.BaseController() {
    val context: Context? get() = activity

    init {
        ScreenRegistry.register(this)
    }

    fun configureToolbar(toolbar: Toolbar, shouldAddBack: Boolean) = setupToolbar(toolbar, shouldAddBack)

    fun handleServerError(error: Throwable) = showToast(R.string.default_error)
}
