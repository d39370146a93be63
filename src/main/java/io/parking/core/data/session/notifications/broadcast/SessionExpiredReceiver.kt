/*
 * Produces and receives the session-expired notice. buildBroadcastForExpiredType builds the intent
 * that AlarmReceiver sends once the session end time is no longer in the future. onReceive then
 * hands that intent to notify as SESSION_EXPIRED.
 */
package io.parking.core.data.session.notifications.broadcast

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import io.parking.core.R
import util.LocationTypeFormatter
import util.SessionAlarmScheduler
import io.parking.core.data.session.notifications.SessionNotification
import org.threeten.bp.ZoneId
import java.util.Locale

internal class SessionExpiredReceiver : BaseNotificationReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        super.notify(BroadcastNotificationType.SESSION_EXPIRED, context, intent)
    }

    internal companion object {
        fun buildBroadcastForExpiredType(
            configuration: SessionNotification,
            context: Context
        ): Intent {
            // The session id is used unchanged as the notification id, which keeps it apart from
            // the warning's negated id. The end time is formatted in the session's own time zone;
            // ZoneId.of throws if timeZone is not a valid zone id. The header is uppercased with
            // the device's default locale, and the importance is always high.
            return getIntentForBroadcastReceiver(
                context = context,
                notificationChannelId = SessionAlarmScheduler.getExpiredChannelId(),
                channelName = SessionAlarmScheduler.getExpiredChannelName(),
                id = configuration.id,
                title = context.getString(R.string.r_exp_title, configuration.zoneNumber),
                text = context.getString(
                    R.string.r_exp_text,
                    LocationTypeFormatter.formatDateTime(
                        configuration.sessionEndTime,
                        context,
                        ZoneId.of(configuration.timeZone)
                    )
                ),
                header = context.getString(R.string.r_exp_header).uppercase(
                    Locale.getDefault()
                ),
                sessionNotificationChannelImportance = NotificationManagerCompat.IMPORTANCE_HIGH,
                receiver = SessionExpiredReceiver::class.java
            )
        }
    }
}
