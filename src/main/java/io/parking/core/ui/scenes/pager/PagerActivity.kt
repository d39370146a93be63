package io.parking.core.ui.scenes.pager

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.findparking.zone.FindParkingFragment
import base.BaseActivity
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import io.parking.core.R
import io.parking.core.ui.scenes.pager.notifications.observeNotificationDialogs

/**
 * The post-login host: its pages are finding parking (the first) and the active session, back
 * from which returns to the map. Screens pushed on its [router] cover the pages; back on the last
 * one removes it and shows the pages again.
 */
class PagerActivity : BaseActivity() {
    /**
     * The tags find fragments the fragment manager restored after recreation, so showPage shows
     * them instead of adding copies.
     */
    enum class Page(val tag: String) { FIND_PARKING("f0"), ACTIVE_SESSION("f1") }

    override val screenName = "pager"

    var page = Page.FIND_PARKING
        private set

    lateinit var router: Router

    /**
     * Starts disabled; showPage enables it off the find-parking page, so back there returns to the
     * map.
     */
    private val backToMap = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = showPage(Page.FIND_PARKING)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pager)
        // POP_ROOT_CONTROLLER_AND_VIEW lets back pop the last controller too, leaving the router
        // empty so the pages show again.
        router = Conductor.attachRouter(this, findViewById(R.id.routerContainer), savedInstanceState)
            .setPopRootControllerMode(Router.PopRootControllerMode.POP_ROOT_CONTROLLER_AND_VIEW)
        router.addChangeListener(object : ControllerChangeHandler.ControllerChangeListener {
            // Checked as each change starts, so the pages are hidden as soon as a push begins.
            override fun onChangeStarted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) =
                coverPages()

            override fun onChangeCompleted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) = Unit
        })
        // Also needed once here, for a router restored with controllers on it.
        coverPages()
        onBackPressedDispatcher.addCallback(this, backToMap)
        // The saved page has to be restored before showPage, or a recreated activity would fall
        // back to find parking.
        savedInstanceState?.getString(PAGE)?.let { page = Page.valueOf(it) }
        showPage(page)
        observeNotificationDialogs(this, this)
    }

    /**
     * The dispatcher behind super runs backToMap when it is enabled and finishes the activity when
     * it is not.
     */
    override fun onBackPressed() {
        // Screens pushed on the router take the back press first.
        if (!router.handleBack()) super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PAGE, page.name)
    }

    /** Shows [page], made the first time it is shown, and hides the other. */
    fun showPage(page: Page) {
        this.page = page
        // Must be set on every page change, so back on find parking leaves the activity.
        backToMap.isEnabled = page != Page.FIND_PARKING
        val transaction = supportFragmentManager.beginTransaction()
        Page.values().forEach { other ->
            val fragment = supportFragmentManager.findFragmentByTag(other.tag)
            when {
                other != page -> fragment?.let { transaction.hide(it) }
                // A page is made only the first time it is shown; after that it is hidden and
                // shown.
                fragment == null -> transaction.add(R.id.pageContainer, newPage(other), other.tag)
                else -> transaction.show(fragment)
            }
        }
        // commit is not immediate; the page changes on the next pass of the main loop.
        transaction.commit()
    }

    /** Hides the pages while a screen is on the router. */
    private fun coverPages() {
        // Pages show only while no controller is on the router.
        findViewById<View>(R.id.pageContainer).isVisible = !router.hasRootController()
    }

    private fun newPage(page: Page): Fragment = when (page) {
        Page.FIND_PARKING -> FindParkingFragment()
        Page.ACTIVE_SESSION -> ActiveSessionFragment()
    }

    private companion object {
        /**
         * The saved-state key for the page's enum name.
         */
        const val PAGE = "page"
    }
}
