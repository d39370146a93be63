/*
 * Schedule compares each alarm time with now and arms only the ones still ahead. Arm builds a
 * broadcast PendingIntent whose request code is the session id, negated for the warning. This
 * keeps a session's two alarms from replacing each other, while calling schedule again for the
 * same session updates them. The channel getters give the ids and names of the two notification
 * kinds.
 */
package util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.gson.Gson
import io.parking.core.data.session.notifications.SessionNotification
import io.parking.core.data.session.notifications.broadcast.AlarmReceiver
import org.threeten.bp.OffsetDateTime

/**
 * Arms the alarms of a parking session: one [WARNING_MINUTES] before it ends, one when it ends.
 * Each goes to AlarmReceiver with the session as JSON in the "CONFIGURATION" extra.
 */
object SessionAlarmScheduler {
    private const val WARNING_MINUTES = 10L
    private const val WARNING_CHANNEL_ID = 1
    private const val EXPIRED_CHANNEL_ID = 2

    fun getWarningChannelId() = WARNING_CHANNEL_ID

    fun getWarningChannelName() = "Session expiring soon"

    fun getExpiredChannelId() = EXPIRED_CHANNEL_ID

    fun getExpiredChannelName() = "Session expired"

    fun schedule(context: Context, notification: SessionNotification) {
        val now = OffsetDateTime.now()
        val end = notification.sessionEndTime
        val warning = end.minusMinutes(WARNING_MINUTES)
        // For a session ending 5 minutes from now the warning time has already passed, so only the
        // end alarm is armed.
        if (warning > now) arm(context, notification, warning, -notification.id)
        if (end > now) arm(context, notification, end, notification.id)
    }

    fun rescheduleOnBoot(context: Context, notification: SessionNotification) = schedule(context, notification)

    private fun arm(context: Context, notification: SessionNotification, at: OffsetDateTime, requestCode: Long) {
        val intent = Intent(context, AlarmReceiver::class.java)
            .putExtra("CONFIGURATION", Gson().toJson(notification))
        // With FLAG_UPDATE_CURRENT, a pending intent with the same request code takes the new JSON
        // extra.
        val pending = PendingIntent.getBroadcast(
            context, requestCode.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val time = at.toInstant().toEpochMilli()
        // From Android 12 exact alarms need a grant. Without it an inexact alarm is set instead,
        // which may fire late.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pending)
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pending)
        }
    }
}
