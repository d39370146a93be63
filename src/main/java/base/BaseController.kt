package base

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.google.android.material.appbar.MaterialToolbar
import io.parking.core.R
import io.reactivex.disposables.CompositeDisposable

/**
 * The screens made with arguments: a [controllers.BaseController] whose view comes from
 * [createView], with no-argument attach and detach hooks and a few shared helpers.
 */
abstract class BaseController(args: Bundle) : controllers.BaseController(args) {
    val analytics: AnalyticsTracker get() = analyticsTracker

    val disposables: CompositeDisposable get() = compositeDisposable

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

    /** With [displayBackButton], the toolbar's back arrow goes back on the router. */
    fun setupToolbar(toolbar: MaterialToolbar, displayBackButton: Boolean = true) {
        if (displayBackButton) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            toolbar.setNavigationOnClickListener { router.handleBack() }
        }
    }

    fun getString(@StringRes resId: Int): String = resources!!.getString(resId)

    fun showError(@StringRes resId: Int) = showToast(resId)

    fun showActivityNotFound() = showToast(R.string.error_activity_not_found)
}
