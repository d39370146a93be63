package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import io.parking.core.R

/**
 * The screens made with arguments: a [controllers.BaseController] whose view comes from
 * [createView], with no-argument attach and detach hooks and a few shared helpers.
 */
abstract class BaseController(args: Bundle) : controllers.BaseController(args) {
    /** The screen's footer note, if its layout has one. */
    val footerView: View? get() = view?.findViewById(R.id.footer)

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup): View

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View = createView(inflater, container)

    open fun onAttach() {}

    open fun onDetach() {}

    override fun onAttach(view: View) {
        super.onAttach(view)
        onAttach()
    }

    override fun onDetach(view: View) {
        onDetach()
        super.onDetach(view)
    }

    fun getString(@StringRes resId: Int): String = resources!!.getString(resId)

    fun showError(@StringRes resId: Int) = showToast(resId)

    fun showActivityNotFound() = showToast(R.string.error_activity_not_found)
}
