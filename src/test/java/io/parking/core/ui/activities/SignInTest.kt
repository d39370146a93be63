/*
 * Runs OnBoardingActivity with a chosen intent and drives its Conductor router through the sign-in
 * screens. The top of the backstack is read again at each step. Views are looked up inside that
 * controller's view, and LoadingButton submits are clicked through their inner button. The server
 * records each code it sends, so tests read the code for a number with sentCode and then type it,
 * or type a different one. Terms are marked approved before each test so the first screen is the
 * code request; the terms tests clear that flag.
 */
package io.parking.core.ui.activities

import android.app.AlarmManager
import android.content.Intent
import android.webkit.WebView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.support.UserPreferences
import com.bluelinelabs.conductor.Controller
import com.veldavik.mobile.R
import io.parking.core.data.session.notifications.SessionNotification
import io.parking.core.ui.activities.main.MainActivity
import io.parking.core.ui.activities.onboarding.OnBoardingActivity
import io.parking.core.ui.widgets.LoadingButton
import login.VerificationController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.OffsetDateTime
import receivecode.ReceiveCodeSmsController
import terms.TermsController
import testing.AppServer
import testing.preferences
import testing.waitFor

/** Onboarding and sign-in by code, from OnBoardingActivity as the splash starts it. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            AppServer.server
        }
    }

    /**
     * Set only by start(), so top(), view() and submit() throw
     * UninitializedPropertyAccessException if a test calls them first.
     */
    private lateinit var activity: OnBoardingActivity

    @Before
    fun termsApproved() = UserPreferences(preferences()).setTermsAndConditionsApproved(true)

    /**
     * Sets the target class here so callers pass only extras; the default is an empty intent.
     */
    private fun start(intent: Intent = Intent()) {
        intent.setClass(RuntimeEnvironment.getApplication(), OnBoardingActivity::class.java)
        activity = Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup().get()
    }

    /**
     * last() throws if the backstack is empty.
     */
    private fun top(): Controller = activity.router.backstack.last().controller

    /**
     * The result is cast to whatever T the caller asks for. !! fails if the top controller has no
     * view yet, so this is used only after a wait or on the first screen.
     */
    private fun <T : View> view(id: Int): T = top().view!!.findViewById(id)

    private fun submit(id: Int) = view<LoadingButton>(id).button.performClick()

    /** Asks for a code for the phone number [digits]; returns the code screen. */
    private fun requestCode(digits: String): Controller {
        view<EditText>(R.id.request_input).setText(digits)
        submit(R.id.request_submit)
        // The first submit leads to a second screen with its own submit button, which is clicked
        // only once it exists.
        waitFor { top().view?.findViewById<View>(R.id.loading_submit_button) }
        submit(R.id.loading_submit_button)
        // Returns once the verification screen is on top and the server has recorded a code for
        // '+' and the digits. For '4165550123' that is '+4165550123', so the caller can read the
        // code at once.
        return waitFor { top().takeIf { it is VerificationController && AppServer.server.sentCode("+$digits") != null } }
    }

    @Test
    fun phoneNumberAndCodeSignTheDriverIn() {
        start()
        assertTrue(top() is ReceiveCodeSmsController)
        requestCode("4165550123")
        view<EditText>(R.id.verification_code).setText(AppServer.server.sentCode("+4165550123"))
        submit(R.id.verification_confirm)
        val main = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // A non-empty account key shows that verification stored the session.
        assertTrue(UserPreferences(preferences()).accountKey.isNotEmpty())
    }

    @Test
    fun wrongCodeShowsTheError() {
        start()
        requestCode("4165550124")
        val code = AppServer.server.sentCode("+4165550124")!!
        // Chooses a code that cannot equal the one sent: '111111' if the sent code happens to be
        // '000000', otherwise '000000'.
        view<EditText>(R.id.verification_code).setText(if (code == "000000") "111111" else "000000")
        submit(R.id.verification_confirm)
        val error = waitFor { view<TextView>(R.id.verification_error).text.toString().takeIf { it.isNotEmpty() } }
        assertEquals(activity.getString(R.string.verification_wrong_code), error)
        // Nothing was started, so the driver is still on the code screen.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun emptyNumberIsRefused() {
        start()
        // With nothing typed, the missing-number error shows at once without a wait, and no screen
        // is pushed.
        submit(R.id.request_submit)
        assertEquals(activity.getString(R.string.receive_code_phone_missing), view<TextView>(R.id.request_error).text.toString())
        assertTrue(top() is ReceiveCodeSmsController)
    }

    @Test
    fun pendingTermsComeBeforeTheCode() {
        UserPreferences(preferences()).setTermsAndConditionsApproved(false)
        start()
        assertTrue(top() is TermsController)
    }

    @Test
    fun codeIsSentAgainOnRequest() {
        start()
        requestCode("4165550126")
        val code = AppServer.server.sentCode("+4165550126")
        view<View>(R.id.verification_resend).performClick()
        assertEquals(activity.getString(R.string.verification_code_sent), waitFor { ShadowToast.getTextOfLatestToast() })
        // After the 'code sent' toast, the server's code for the number is unchanged, so the
        // resend repeats the same code.
        assertEquals(code, AppServer.server.sentCode("+4165550126"))
    }

    @Test
    fun newDriverReadsBothDocumentsBeforeTheCode() {
        UserPreferences(preferences()).setTermsAndConditionsApproved(false)
        start()
        // A lambda, so each call looks the button up again in whichever controller is on top;
        // after the first acceptance, that is the second document's screen.
        val accept = { waitFor { top().view?.findViewById<LoadingButton>(R.id.btn_accept) } }
        // The terms, then the privacy policy: each must be scrolled to its end before going on.
        repeat(2) {
            // Waits for the web view while accept is still disabled, then scrolls it by one pixel.
            // The next line expects that scroll alone to enable accept.
            waitFor { top().view?.findViewById<WebView>(R.id.wb_content)?.takeIf { !accept().isEnabled } }.scrollTo(0, 1)
            assertTrue(accept().isEnabled)
            accept().button.performClick()
        }
        // waitFor returns only once the code request screen is on top; the is check turns that
        // into an assertion.
        assertTrue(waitFor { top() as? ReceiveCodeSmsController } is ReceiveCodeSmsController)
        assertTrue(UserPreferences(preferences()).isTermsAndConditionsApproved)
    }

    @Test
    fun storedSessionRemindersAreArmedAgain() {
        val end = OffsetDateTime.now().plusHours(1)
        UserPreferences(preferences()).setNotifications(listOf(SessionNotification(7, "5001", end, "America/Toronto")))
        start()
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // The same pair as on boot, ten minutes before the end and at the end, armed just by
        // starting onboarding.
        assertEquals(listOf(end.minusMinutes(10), end).map { it.toInstant().toEpochMilli() }, alarms.map { it.triggerAtTime }.sorted())
    }

    @Test
    fun skipToPinOpensTheCodeEntryAlone() {
        // With skipToPin and a phone loginId, onboarding opens on the verification screen with
        // nothing beneath it in the backstack.
        start(Intent().putExtra("skipToPin", true).putExtra("authMethod", "PHONE").putExtra("loginId", "+14165550125"))
        assertTrue(top() is VerificationController)
        assertEquals(1, activity.router.backstackSize)
    }
}
