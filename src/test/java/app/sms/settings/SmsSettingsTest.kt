/*
 * Tests the SMS settings screen and the SMS prompt against the local AppServer. show() hosts a new
 * SmsSettingsFragment in a bare AppCompatActivity and waits until its view model holds an
 * SmsUiModel, so the screen reflects the server's stored settings. A second show() builds another
 * screen that reloads what the first saved. prompt() runs SmsLoaderViewModel on its own over a
 * real UserRepository and returns the first state it posts for the given SMS flag.
 */
package app.sms.settings

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.veldavik.mobile.R
import io.parking.core.data.SchedulerPool
import io.parking.core.data.user.UserRepository
import io.parking.core.data.user.UserService
import io.parking.core.ui.widgets.PhoneNumberEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppServer
import testing.api
import testing.signIn
import testing.waitFor

/** The SMS settings screen, shown by its newInstance in a host's fragment manager, and the SMS prompt's decision. */
@RunWith(RobolectricTestRunner::class)
class SmsSettingsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            AppServer.server
        }
    }

    private fun show(): SmsSettingsFragment {
        // The theme is set before setup, so the fragment's layout inflates with the app theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // A content view with id container gives the fragment somewhere to attach.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
        return SmsSettingsFragment.newInstance(7).also {
            // commitNow attaches the fragment synchronously, so its view model exists before the
            // wait starts.
            activity.supportFragmentManager.beginTransaction().add(R.id.container, it, "SMS_PREFERENCES_FRAGMENT").commitNow()
            waitFor<SmsUiModel> { it.viewModel.getState().value as? SmsUiModel }
        }
    }

    /**
     * observeForever keeps the state active so the result of setSmsEnabled is delivered; the wait
     * returns the first non-null state.
     */
    private fun prompt(smsEnabled: Boolean) = SmsLoaderViewModel(UserRepository(api().create(UserService::class.java), SchedulerPool()))
        .apply { getState().observeForever {}; setSmsEnabled(smsEnabled) }.getState().let { state -> waitFor { state.value } }

    @Test
    fun numberAndReceiptsAreSavedAndShownAgain() {
        signIn("sms1@example.com")
        val screen = show().requireView()
        // Typed formatted; after saving it comes back as digits only.
        screen.findViewById<PhoneNumberEditText>(R.id.phone_number_edit_text).setText("416 555 0199")
        screen.findViewById<SwitchCompat>(R.id.sw_receipts).performClick()
        screen.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        val again = show().requireView()
        waitFor { again.findViewById<PhoneNumberEditText>(R.id.phone_number_edit_text).text.toString().takeIf { it == "4165550199" } }
        assertTrue(again.findViewById<SwitchCompat>(R.id.sw_receipts).isChecked)
    }

    @Test
    fun remindersNeedANumber() {
        signIn("sms2@example.com")
        val fragment = show()
        // Turning reminders on with no number saved makes confirm end in PhoneNumRequiredError.
        fragment.requireView().findViewById<SwitchCompat>(R.id.sw_reminders).performClick()
        fragment.requireView().findViewById<android.view.View>(R.id.btn_confirm).performClick()
        assertTrue(fragment.viewModel.getState().value is PhoneNumRequiredError)
    }

    @Test
    fun promptShowsOnlyWhileSmsChoicesAreUnsetAndSmsIsOn() {
        signIn("sms3@example.com")
        assertTrue(prompt(smsEnabled = true) is YesDisplaySms)
        assertTrue(prompt(smsEnabled = false) is DoNotDisplaySms)
    }
}
