/*
 * After the device boots, or after the exact-alarm permission state changes, hands each
 * notification saved in user preferences to SessionAlarmScheduler.rescheduleOnBoot. The lateinit
 * sharedPreferences is read during onReceive, so it must be set by the time super.onReceive
 * returns.
 */
package io.parking.core.data.session.notifications.broadcast

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.support.UserPreferences
import util.SessionAlarmScheduler
import injection.InjectingBroadcastReceiver
import javax.inject.Inject

internal class BootReceiver : InjectingBroadcastReceiver() {

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Any other action is ignored.
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED,
                    AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED -> {
                UserPreferences(sharedPreferences).notifications.forEach {
                    SessionAlarmScheduler.rescheduleOnBoot(context, it)
                }
            }
        }
    }
}
