package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.MaterialToolbar
import io.parking.core.R

/**
 * The screens made with arguments: a [controllers.BaseController] whose view comes from
 * [createView], with no-argument attach and detach hooks, hooks for the first view ([onCreated],
 * [onViewBound], [onToolbarCreated]) and a few shared helpers.
 */
abstract class BaseController(args: Bundle) : controllers.BaseController(args) {
    /** The screen's footer note, if its layout has one. */
    val footerView: View? get() = view?.findViewById(R.id.footer)

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup): View

    private var created = false

    /** Runs once, before the first view is made, when the controller's lifecycle is new. */
    open fun onCreated() {}

    /** The view is made and bound. */
    open fun onViewBound(view: View) {}

    /** The view's toolbar (id toolbar), after [onViewBound]. */
    open fun onToolbarCreated(toolbar: MaterialToolbar) {}

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // The flag keeps onCreated to the first view; views made again after the old one is
        // destroyed skip it.
        if (!created) {
            created = true
            onCreated()
        }
        return createView(inflater, container)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        onViewBound(view)
        // onToolbarCreated runs only for a layout with a MaterialToolbar of id toolbar, and always
        // after onViewBound.
        view.findViewById<MaterialToolbar>(R.id.toolbar)?.let { onToolbarCreated(it) }
    }

    fun setTitle(@StringRes resId: Int) {
        // Does nothing before the view exists.
        view?.findViewById<Toolbar>(R.id.toolbar)?.setTitle(resId)
    }

    /** Leaves this screen. */
    fun close() {
        router.popController(this)
    }

    fun goBack() {
        // Goes back on the router as the back key would, which need not pop this screen.
        router.handleBack()
    }

    fun showLoadError() = showToast(R.string.General_String_ErrorLoadingNoTryAgain)

    open fun onAttach() {}

    open fun onDetach() {}

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The hook runs after super on attach but before super on detach, so it always sees the
        // controller attached.
        onAttach()
    }

    override fun onDetach(view: View) {
        onDetach()
        super.onDetach(view)
    }

    /**
     * Throws while the controller has no activity.
     */
    fun getString(@StringRes resId: Int): String = resources!!.getString(resId)

    /**
     * Shown as a toast here, not as the snackbar of app.ui.BaseController.
     */
    fun showError(@StringRes resId: Int) = showToast(resId)

    fun showActivityNotFound() = showToast(R.string.error_activity_not_found)
}
