/*
 * Gives Conductor screens a lifecycle and injection: each view creation injects fields, builds the
 * view through the two-argument hook and starts a fresh lifecycle. Attach resumes that lifecycle
 * and logs the screen to analytics, and detach stops it. View destruction ends it, clears the
 * collected Rx subscriptions and then runs the onDestroyView hook.
 */
package controllers

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bluelinelabs.conductor.Controller
import injection.Injector
import io.reactivex.disposables.CompositeDisposable

/**
 * A Conductor controller that is also a LifecycleOwner for the life of its view: created with the
 * view, resumed while attached, destroyed with the view. Injects itself before its view is made.
 */
abstract class BaseController(args: Bundle? = null) : Controller(args), LifecycleOwner {
    abstract val screenName: String

    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Cleared, not disposed, with each view, so it keeps taking subscriptions for the next view.
     */
    val compositeDisposable = CompositeDisposable()

    val analytics: AnalyticsTracker get() = analyticsTracker

    val disposables: CompositeDisposable get() = compositeDisposable

    private var lifecycleRegistry = LifecycleRegistry(this)

    init {
        // After Conductor has set the view, so that view bindings can read it.
        addLifecycleListener(object : LifecycleListener() {
            override fun postCreateView(controller: Controller, view: View) = onViewCreated(view)
        })
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        throw UnsupportedOperationException("$screenName has no view")

    open fun onViewCreated(view: View) {}

    open fun onDestroyView() {}

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Runs before the view is built, so the subclass's view code and onAttach find the
        // injected fields already set.
        Injector.inject(this)
        // A registry that reached DESTROYED cannot move back up, so each view gets a new one.
        lifecycleRegistry = LifecycleRegistry(this)
        val view = onCreateView(inflater, container)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // From CREATED this passes through STARTED, so observers get ON_START and then ON_RESUME.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        activity?.let { analyticsTracker.logScreen(it, screenName, null) }
    }

    override fun onDetach(view: View) {
        // Drops the state to CREATED, so observers get ON_PAUSE and then ON_STOP.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onDetach(view)
    }

    override fun onDestroyView(view: View) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Comes after ON_DESTROY, so observers see the end before the subscriptions go.
        compositeDisposable.clear()
        onDestroyView()
        super.onDestroyView(view)
    }

    /** With [displayBackButton], the toolbar's back arrow goes back on the router. */
    fun setupToolbar(toolbar: Toolbar, displayBackButton: Boolean = true) {
        if (displayBackButton) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            // With displayBackButton false, the toolbar is left as it is.
            toolbar.setNavigationOnClickListener { router.handleBack() }
        }
    }

    fun showToast(@StringRes resId: Int) {
        activity?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }
}
