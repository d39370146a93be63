package io.parking.core.data.session.notifications.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import io.parking.core.data.session.notifications.SessionNotification
import org.threeten.bp.OffsetDateTime

/**
 * Handles a scheduled session alarm and decides between the warning and the expired notice, based on
 * the end time carried in the "CONFIGURATION" extra.
 */
internal class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        val configuration = Gson().fromJson<SessionNotification>(
            intent.getStringExtra("CONFIGURATION"),
            SessionNotification::class.java
        )
        // A session that has not yet ended gets the warning broadcast; an ended one the expired
        // broadcast.
        if (configuration.sessionEndTime > OffsetDateTime.now()) {
            context.sendBroadcast(
                SessionWarnReceiver.buildBroadcastForWarningType(
                    configuration,
                    context
                )
            )
        } else {
            //session has expired
            context.sendBroadcast(SessionExpiredReceiver.buildBroadcastForExpiredType(configuration, context))
        }
    }
}
