package helpers

import android.app.Activity
import io.parking.core.data.session.notifications.SessionNotification
import util.SessionAlarmScheduler

/** Re-arms the reminders of a stored parking session. */
object SessionNotificationHandler {
    fun show(activity: Activity, notification: SessionNotification) {
        // The activity is the context for the scheduler.
        SessionAlarmScheduler.schedule(activity, notification)
    }
}
