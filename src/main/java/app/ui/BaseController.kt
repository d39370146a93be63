package app.ui

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.core.ScreenRegistry
import app.dialog.MessageDialog
import app.messages.Message
import com.google.android.material.snackbar.Snackbar
import io.parking.core.R

/**
 * The screens of the app generation: a [controllers.BaseController] that names its toolbar setup
 * configureToolbar, reports a failed link as an error, and has the message and flow helpers of the
 * payment screens. [onCreated] runs once the controller has its activity.
 */
abstract class BaseController(args: Bundle? = null) : controllers.BaseController(args) {
    /**
     * Null while the controller has no activity.
     */
    val context: Context? get() = activity

    open var analyticsScreenName: String = ""

    /**
     * Analytics names the screen by analyticsScreenName, which is empty unless a subclass sets it.
     */
    override val screenName: String get() = analyticsScreenName

    private var created = false

    init {
        // This runs before any subclass init, so the registry must not read subclass state at this
        // point.
        ScreenRegistry.register(this)
    }

    open fun onCreated() {}

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        // The context can become available again after the controller is re-attached; the flag
        // keeps onCreated to the first time.
        if (!created) {
            created = true
            onCreated()
        }
    }

    /**
     * Same as setupToolbar(toolbar, shouldAddBack), under another name.
     */
    fun configureToolbar(toolbar: Toolbar, shouldAddBack: Boolean) = setupToolbar(toolbar, shouldAddBack)

    /** As setupToolbar, with a close icon in place of the back arrow when [showCloseIcon]. */
    fun setupToolbar(toolbar: Toolbar, displayBackButton: Boolean, showCloseIcon: Boolean) {
        setupToolbar(toolbar, displayBackButton)
        // The close icon replaces the one setupToolbar set, so it must come after that call; with
        // no back button no icon is set.
        if (displayBackButton && showCloseIcon) toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_clear_material)
    }

    /**
     * The error itself is never shown; every server error gives the default message.
     */
    fun handleServerError(error: Throwable) = showToast(R.string.default_error)

    /**
     * Throws while the controller has no resources, that is, no activity.
     */
    fun getString(@StringRes resId: Int): String = resources!!.getString(resId)

    fun showError(@StringRes resId: Int) = showMessage(Message(getString(resId)))

    fun showDefaultError() = showError(R.string.default_error)

    fun showMessage(message: Message) {
        // With no view the message is dropped.
        view?.let { Snackbar.make(it, message.text, Snackbar.LENGTH_LONG).show() }
    }

    /**
     * Nothing shows unless the activity is an AppCompatActivity; the fragment tag is always
     * "message".
     */
    fun showDialog(dialog: MessageDialog) {
        (activity as? AppCompatActivity)?.let { dialog.show(it.supportFragmentManager, "message") }
    }

    fun popController() = router.popController(this)

    /** Ends the flow this screen belongs to: every screen on the router goes, back to the page beneath it. */
    fun finishFlow() = router.setBackstack(emptyList(), null)
}
