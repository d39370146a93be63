/*
 * Exercises the older screens and helpers under Robolectric against the app server: the space
 * entry screen checked against the current zone, the duration picker's up and down buttons, card
 * type detection and formatting from a JSON definition, and the log upload. The tests share
 * process-wide state through Session, PRestService's base URL and CardType's defined types. That
 * is why the space test clears the zone first and puts the base URL back after its failing run.
 * alertMessage is the shared way to read an answer: it waits for a real alert, returns its text
 * and dismisses it.
 */
package com.veldavik.mobile

import android.app.Activity
import android.app.ProgressDialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.brirotix.pplogback.PPLogback
import com.brirotix.pplogback.UploadResponse
import com.veldavik.mobile.activity.SpaceActivity
import com.veldavik.mobile.server.PRestService
import com.veldavik.mobile.utils.CardType
import com.veldavik.mobile.utils.PLog
import com.veldavik.mobile.utils.Session
import com.veldavik.mobile.utils.Whitelabel
import com.veldavik.mobile.widget.DurationPicker
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testing.AppServer
import testing.waitFor

/** The older generation: the space screen, the duration picker, card formats and the log upload. */
@RunWith(RobolectricTestRunner::class)
class OlderGenerationTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            // Reading AppServer.server once in @BeforeClass makes its first access, and whatever
            // that access sets up, happen before any activity in the class is built.
            AppServer.server
        }
    }

    /**
     * Polls until the latest alert dialog is showing and is not a ProgressDialog, so a spinner
     * shown during a request is never taken as the answer. The dialog is dismissed after its
     * message is read. getLatestAlertDialog still returns that dialog, but it is no longer
     * showing, so the next call waits for a new one.
     */
    private fun alertMessage() = waitFor {
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing && it !is ProgressDialog }?.let { shadowOf(it).message.toString() }
    }.also { ShadowAlertDialog.getLatestAlertDialog().dismiss() }

    @Test
    fun spaceNumberIsCheckedAgainstTheZone() {
        // Clears the zone and parent zone in Session so values left by another test do not decide
        // which zone the space is checked against.
        Session.setZone(null)
        Session.setParentZone(null)
        Robolectric.buildActivity(TorontoApp::class.java).setup()
        // takeIf turns false into null, so the block yields a value only once
        // hasSingleZoneNumber() is true; the space screens are opened only after that.
        waitFor { Whitelabel.hasSingleZoneNumber().takeIf { it } }
        val server = PRestService.getBaseUrl()
        // Adds a 'missing/' segment to the base URL so the first SpaceActivity's load fails. Its
        // alert is consumed and next is pressed on the failed screen, and the test only needs that
        // to pass without throwing. The real URL is then restored.
        PRestService.setBaseUrl(server + "missing/")
        val failed = Robolectric.buildActivity(SpaceActivity::class.java).setup().get()
        alertMessage()
        failed.onNextButtonClick(null)
        PRestService.setBaseUrl(server)
        val space = Robolectric.buildActivity(SpaceActivity::class.java).setup().get()
        // ifEmpty maps an empty prompt to null, so the wait lasts until the label has text.
        waitFor { space.findViewById<TextView>(R.id.spacePromptLabel).text.toString().ifEmpty { null } }
        val container = space.findViewById<ViewGroup>(R.id.mainContainer)
        // The next button is taken as the first Button child of the main container, not by id.
        val next = (0 until container.childCount).map(container::getChildAt).first { it is Button }
        fun enter(number: String) {
            space.findViewById<EditText>(R.id.spaceTextBox).setText(number)
            next.performClick()
        }
        // '000' fails the screen's own input check and shows the generic input error. '999' passes
        // that check but is refused as not in zone 36.
        enter("000")
        assertEquals(space.getString(R.string.spw_input_error_message), alertMessage())
        enter("999")
        assertEquals("Space 999 is not in zone 36", alertMessage())
        // '0260' is accepted: the screen finishes, Session holds zone '36-2' and the space is
        // stored as '260', with the leading zero dropped.
        enter("0260")
        waitFor { space.isFinishing.takeIf { it } }
        assertEquals("36-2", Session.getZone().zoneNumber)
        assertEquals("260", Session.getSpaceNumber())
    }

    @Test
    fun durationStepsStayWithinItsLimits() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picker = DurationPicker(activity, null)
        activity.setContentView(picker)
        picker.setDurationDefaults(90, 3 * 3600, 15, 30)
        fun click(picker: Int, button: Int) = activity.findViewById<View>(picker).findViewById<View>(button).performClick()
        click(R.id.hourPicker, R.id.spinner_up_button)
        assertEquals(90, picker.value)
        // After the first hour-up click gives 90, five more end at 180, which is 3 * 3600 seconds
        // expressed in minutes, the ceiling this test expects.
        repeat(5) { click(R.id.hourPicker, R.id.spinner_up_button) }
        assertEquals(180, picker.value)
        // Five minute-down clicks take 180 to 105, a drop of 75.
        repeat(5) { click(R.id.minutePicker, R.id.spinner_down_button) }
        assertEquals(105, picker.value)
        picker.setDurationDefaults(600, 0, 5, 10)
        // With new defaults, one minute-down click is expected to land on 10, the same as the
        // fourth argument of the new call.
        click(R.id.minutePicker, R.id.spinner_down_button)
        assertEquals(10, picker.value)
    }

    @Test
    fun cardNumbersTakeTheirTypesFormat() {
        // A single card type: the bin pattern '^4', a three-digit cvv and a number pattern of 4
        // followed by fifteen digits.
        CardType.setDefinedCardTypes(JSONArray().put(JSONObject(
            mapOf("bin" to "^4", "cvv" to "^\\d{3}$", "format" to "**** **** **** ****", "number" to "^4\\d{15}$", "operator_setting" to "visa", "type" to "Visa")
        )))
        // The dashes in the input do not prevent the match. format() then lays the sixteen digits
        // into the '**** **** **** ****' groups, giving '4111 1111 1111 1111'.
        val card = CardType.fromNumber("4111-1111-1111-1111")
        assertEquals("Visa", card.type)
        assertEquals("4111 1111 1111 1111", card.format())
    }

    @Test
    fun logsAreZippedAndUploaded() {
        // Writes one line first so there is log content to upload.
        PLog.i("upload test line")
        var answer: Int? = null
        PPLogback(RuntimeEnvironment.getApplication(), "device-1", "Toronto", "117", "1.0.6")
            .uploadLogs(UploadResponse { _, code -> answer = code }, "report")
        // The callback stores the response code and the wait returns once it is set. After that,
        // the server must hold an upload with at least one file.
        assertEquals(200, waitFor { answer })
        assertTrue(AppServer.server.logUploads.last().files.isNotEmpty())
    }
}
