package base

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import injection.Injector
import io.parking.core.R
import io.reactivex.disposables.CompositeDisposable

/** A screen made as a fragment: injected when created, logged when shown, with a few shared helpers. */
abstract class BaseFragment : Fragment() {
    abstract var screenName: String

    lateinit var analytics: AnalyticsTracker

    /** Subscriptions to the views; cleared with the view. */
    val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, so analytics is set before onResume or any restored
        // child needs it.
        Injector.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back to the screen logs it again; skipped while there
        // is no activity.
        activity?.let { analytics.logScreen(it, screenViewName(), null) }
    }

    /** The name the screen is logged under. */
    open fun screenViewName(): String = screenName

    fun analyticsTracker(): AnalyticsTracker = analytics

    /** Puts the screen's menu on [toolbar]; subclasses add their items. */
    open fun setupToolbar(toolbar: MaterialToolbar) {
        // Cleared first, so setting up again does not add the items twice.
        toolbar.menu.clear()
    }

    /** Titles the screen [title], with a back arrow when [showBack] and the screen's menu when [showMenu]. */
    fun configureToolbar(toolbar: MaterialToolbar, showBack: Boolean, title: String, showMenu: Boolean) {
        // Sets the activity's title, not the toolbar's own.
        activity?.title = title
        if (showBack) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            // Back goes through the dispatcher, so registered back callbacks run before the
            // default handling.
            toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        }
        if (showMenu) setupToolbar(toolbar)
    }

    override fun onDestroyView() {
        // Cleared rather than disposed, so it can take new subscriptions when the view is made
        // again.
        disposables.clear()
        super.onDestroyView()
    }

    /** Opens the keyboard for the focused field, if there is one. */
    fun showKeyboard() {
        // With no view, or nothing focused, no keyboard opens.
        val focused = view?.findFocus() ?: return
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT)
    }

    fun showError(@StringRes resId: Int) {
        // Nothing shows while the fragment has no context.
        context?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }

    fun showNetworkError() = showError(R.string.network_error)
}
