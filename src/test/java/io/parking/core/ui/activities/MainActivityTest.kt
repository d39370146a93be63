/*
 * Checks how MainActivity deals with the terms of a driver who is signed in. signIn creates a
 * server session for a phone number and returns its token. The local approval flag is then set or
 * left unset. Each test waits for PagerActivity to be started and for termsPending(token) to turn
 * false on the server. With local approval the router gets no root controller; without it
 * TermsController is shown, and accepting there does the same work.
 */
package io.parking.core.ui.activities

import app.support.UserPreferences
import com.veldavik.mobile.R
import io.parking.core.ui.activities.main.MainActivity
import io.parking.core.ui.scenes.pager.PagerActivity
import io.parking.core.ui.widgets.LoadingButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import terms.TermsController
import testing.AppServer
import testing.preferences
import testing.signIn
import testing.termsPending
import testing.waitFor

/** MainActivity settles the terms of a signed-in driver, then hands on to the pager. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            AppServer.server
        }
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun assertPagerStarted(main: MainActivity) {
        // nextStartedActivity removes the intent it returns, so each start is checked once.
        val next = waitFor { shadowOf(main).nextStartedActivity }
        assertEquals(PagerActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun pendingTermsApprovedHereAreAcceptedWithoutShowing() {
        val token = signIn("+14165550130")
        UserPreferences(preferences()).setTermsAndConditionsApproved(true)
        val main = start()
        assertPagerStarted(main)
        // Navigation alone does not show that the server recorded acceptance; this wait does.
        waitFor { (!termsPending(token)).takeIf { it } }
        assertFalse(main.router.hasRootController())
    }

    @Test
    fun pendingTermsNotApprovedHereShowTheTermsToAccept() {
        val token = signIn("+14165550131")
        val main = start()
        val terms = waitFor { main.router.backstack.lastOrNull()?.controller as? TermsController }
        // The documents are loaded once their links are bound.
        waitFor { terms.view?.findViewById<android.view.View>(R.id.btn_terms)?.takeIf { it.hasOnClickListeners() } }
        terms.view!!.findViewById<LoadingButton>(R.id.btn_accept).button.performClick()
        assertPagerStarted(main)
        waitFor { (!termsPending(token)).takeIf { it } }
    }

    @Test
    fun acceptedTermsHandOnAtOnce() {
        val token = signIn("+14165550132")
        UserPreferences(preferences()).setTermsAndConditionsApproved(true)
        val first = start()
        assertPagerStarted(first)
        waitFor { (!termsPending(token)).takeIf { it } }
        // A second launch, with the terms already settled on the server, goes straight to the
        // pager without a controller and keeps the same account key.
        val main = start()
        assertPagerStarted(main)
        assertFalse(main.router.hasRootController())
        assertTrue(UserPreferences(preferences()).accountKey == token)
    }
}
