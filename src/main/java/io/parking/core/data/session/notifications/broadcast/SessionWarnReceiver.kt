/*
 * Produces and receives the expiring-soon warning. buildBroadcastForWarningType builds the intent
 * that AlarmReceiver sends while the session end time is still in the future. onReceive then hands
 * it to notify as SESSION_WARN, which plays the custom warning sound through the warning channel
 * or, before O, through the notification itself.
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

internal class SessionWarnReceiver : BaseNotificationReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        super.notify(BroadcastNotificationType.SESSION_WARN, context, intent)
    }

    internal companion object {
        fun buildBroadcastForWarningType(
            configuration: SessionNotification,
            context: Context
        ): Intent {
            return getIntentForBroadcastReceiver(
                context = context,
                notificationChannelId = SessionAlarmScheduler.getWarningChannelId(),
                channelName = SessionAlarmScheduler.getWarningChannelName(),
                id = configuration.id * -1L,
                title = context.getString(R.string.r_exp_title, configuration.zoneNumber),
                text = context.getString(
                    R.string.r_exp_soon_text,
                    LocationTypeFormatter.formatDateTime(
                        configuration.sessionEndTime,
                        context,
                        ZoneId.of(configuration.timeZone)
                    )
                ),
                header = context.getString(R.string.r_exp_soon_header).uppercase(
                    Locale.getDefault()
                ),
                sessionNotificationChannelImportance = NotificationManagerCompat.IMPORTANCE_HIGH,
                receiver = SessionWarnReceiver::class.java
            )
        }
    }
}
