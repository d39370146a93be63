/*
 * Drives PagerActivity for a signed-in driver. The toolbar's parking-session item and a
 * session-started push both switch the pager to ACTIVE_SESSION, and back returns it to
 * FIND_PARKING. Page fragments are found by tag: 'f0' is the map and 'f1' is the session page. The
 * session page's view is kept from the first visit and read again after sessions are added on the
 * server, which works because back only hides that fragment.
 */
package io.parking.core.ui.scenes.pager

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.findparking.zone.FindParkingFragment
import com.google.android.material.appbar.MaterialToolbar
import events.PushNotificationEvents
import io.parking.core.ui.scenes.pager.notifications.NotificationType
import com.veldavik.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppServer
import testing.signIn
import testing.waitFor

/** The pager's active-session page, opened from the map's parking-session item; back returns to the map. */
@RunWith(RobolectricTestRunner::class)
class PagerActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            AppServer.server
        }
    }

    /**
     * Each child of the session list is cast to TextView; any other child would throw
     * ClassCastException.
     */
    private fun texts(page: View): List<String> =
        (page.findViewById<ViewGroup>(R.id.sessionList)).let { list -> (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() } }

    @Test
    fun theParkingSessionItemListsTheActiveSessionsOrSaysThereAreNone() {
        val token = signIn("+14165550170")
        val pager = Robolectric.buildActivity(PagerActivity::class.java).setup().get()
        // Waits until the toolbar exists and its menu has items before an action is performed on
        // it.
        val toolbar = waitFor { pager.findViewById<MaterialToolbar>(R.id.toolbarLayout)?.takeIf { it.menu.size() > 0 } }

        toolbar.menu.performIdentifierAction(R.id.menuParkingSession, 0)
        val page = waitFor { pager.supportFragmentManager.findFragmentByTag("f1")?.view }
        // With no sessions on the server, the wait ends when the empty-state view turns visible.
        waitFor { page.findViewById<View>(R.id.sessionsEmpty).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(PagerActivity.Page.ACTIVE_SESSION, pager.page)

        pager.onBackPressed()
        assertEquals(PagerActivity.Page.FIND_PARKING, pager.page)
        // !! holds because the session fragment is hidden by back, not removed, so its view can be
        // read again later.
        waitFor { pager.supportFragmentManager.findFragmentByTag("f1")!!.isHidden.takeIf { it } }

        val now = System.currentTimeMillis()
        // One session runs from ten minutes ago to an hour ahead, and one ran from two hours ago
        // to an hour ago. Only the first is active, so a single line is expected.
        AppServer.server.addParkingSession(token, 36, now - 600_000, now + 3_600_000)
        AppServer.server.addParkingSession(token, 417, now - 7_200_000, now - 3_600_000)
        toolbar.menu.performIdentifierAction(R.id.menuParkingSession, 0)
        val lines = waitFor { texts(page).takeIf { it.isNotEmpty() } }
        assertEquals(1, lines.size)
        // The whole line is passed as the failure message, so a mismatch shows what was listed.
        assertTrue(lines[0], lines[0].startsWith("Zone 36 Nathan Phillips Square Garage"))
        assertFalse(page.findViewById<View>(R.id.sessionsEmpty).visibility == View.VISIBLE)
    }

    @Test
    fun aStartedSessionAndASessionStartedPushOpenTheActiveSessionPage() {
        signIn("+14165550171")
        val pager = Robolectric.buildActivity(PagerActivity::class.java).setup().get()
        val map = waitFor { pager.supportFragmentManager.findFragmentByTag("f0") as? FindParkingFragment }

        // Reporting a started session through the map's shared view model opens the session page
        // without using the toolbar.
        map.confirmPaymentSharedViewModel.sessionStarted(12)
        waitFor { pager.supportFragmentManager.findFragmentByTag("f1")?.isVisible?.takeIf { it } }
        pager.onBackPressed()
        waitFor { map.isVisible.takeIf { it } }

        PushNotificationEvents.notifications().value = Triple("Parking started", "Zone 36", NotificationType.SESSION_STARTED)
        // The pager is expected to handle the SESSION_STARTED event and then set the shared value
        // back to null.
        assertEquals(PagerActivity.Page.ACTIVE_SESSION, waitFor { pager.page.takeIf { it == PagerActivity.Page.ACTIVE_SESSION } })
        assertEquals(null, PushNotificationEvents.notifications().value)
    }
}
