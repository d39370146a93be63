/*
 * Drives the session reminder path by hand. A SessionNotification serialized with Gson goes to
 * AlarmReceiver; the broadcast it sends is then replayed into a receiver built from the class
 * named in that broadcast. The resulting notification is read from the shadow NotificationManager.
 * Boot handling is checked by storing reminders in UserPreferences and reading the AlarmManager's
 * scheduled alarms after BootReceiver runs. The push tests create FirebaseMessagingService through
 * Robolectric and feed it a RemoteMessage or a new token. The notification permission is granted
 * before each test so posting is not refused.
 */
package io.parking.core.data.session.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.support.UserPreferences
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import events.PushNotificationEvents
import io.parking.core.data.session.notifications.broadcast.AlarmReceiver
import io.parking.core.data.session.notifications.broadcast.BootReceiver
import io.parking.core.ui.scenes.pager.PagerActivity
import io.parking.core.ui.scenes.pager.notifications.FirebaseMessagingService
import io.parking.core.ui.scenes.pager.notifications.NotificationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.OffsetDateTime
import testing.preferences
import testing.waitFor

/** Session reminders as the alarm and boot broadcasts deliver them, and push messages. */
@RunWith(RobolectricTestRunner::class)
class SessionNotificationsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read returns the notifications posted so far rather than a list captured
     * once.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun allowNotifications() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Two-step delivery. AlarmReceiver gets the session as JSON under the 'CONFIGURATION' extra.
     * The test then takes the last broadcast recorded on the application, builds the receiver
     * named by its component through its no-argument constructor and calls onReceive itself. !!
     * fails if that broadcast has no explicit component.
     */
    private fun alarm(end: OffsetDateTime) {
        val session = SessionNotification(3, "5001", end, "America/Toronto")
        AlarmReceiver().onReceive(app, Intent(app, AlarmReceiver::class.java).putExtra("CONFIGURATION", Gson().toJson(session)))
        shadowOf(app).broadcastIntents.last().let { sent ->
            Class.forName(sent.component!!.className).getDeclaredConstructor().newInstance()
                .let { (it as android.content.BroadcastReceiver).onReceive(app, sent) }
        }
    }

    @Test
    fun alarmWarnsBeforeTheEndAndTellsWhenItHasEnded() {
        alarm(OffsetDateTime.now().plusMinutes(10))
        // An end ten minutes ahead gives title 'Zone 5001' and subtext 'EXPIRING SOON'; an end one
        // minute in the past gives 'SESSION EXPIRED'. 'android.subText' is the extras key
        // Notification uses for the subtext.
        assertEquals("Zone 5001", shadowOf(notifications.last()).contentTitle)
        assertEquals("EXPIRING SOON", notifications.last().extras.getCharSequence("android.subText").toString())
        alarm(OffsetDateTime.now().minusMinutes(1))
        assertEquals("SESSION EXPIRED", notifications.last().extras.getCharSequence("android.subText").toString())
    }

    @Test
    fun bootArmsTheStoredRemindersAgain() {
        val end = OffsetDateTime.now().plusHours(2)
        UserPreferences(preferences()).setNotifications(listOf(SessionNotification(4, "5002", end, "America/Toronto")))
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // For an end at 14:00 the two expected alarms are 13:50 and 14:00. Trigger times are
        // compared as epoch milliseconds and sorted, so the order in which they were scheduled
        // does not matter.
        assertEquals(listOf(end.minusMinutes(10), end).map { it.toInstant().toEpochMilli() }, alarms.map { it.triggerAtTime }.sorted())
    }

    @Test
    fun pushShowsANotificationAndAnEndedSessionDialogOnThePager() {
        // The pager is built first so it is on screen when the push event arrives.
        val pager = Robolectric.buildActivity(PagerActivity::class.java).setup().get()
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        // Keys with the 'gcm.n.' prefix carry the notification part of the message in the bundle
        // RemoteMessage reads. 'type' is a data field that selects the session-ended handling.
        val data = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Session ended")
            putString("gcm.n.body", "Your session in zone 5001 ended.")
            putString("type", NotificationType.SESSION_ENDED.type)
        }
        service.onMessageReceived(RemoteMessage(data))
        assertEquals("Session ended", shadowOf(notifications.last()).contentTitle)
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertTrue(dialog.isShowing)
        // The positive button is expected to clear the shared PushNotificationEvents value to
        // null, close the dialog and leave the pager running.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { (PushNotificationEvents.notifications().value == null).takeIf { it } }
        assertTrue(!dialog.isShowing && !pager.isFinishing)
    }

    @Test
    fun aFirstPushTokenIsStored() {
        // A freshly created service given a token is expected to store it in UserPreferences, read
        // back here from the same test preferences.
        Robolectric.buildService(FirebaseMessagingService::class.java).create().get().onNewToken("token-1")
        assertEquals("token-1", UserPreferences(preferences()).firebaseMessagingToken)
    }
}
