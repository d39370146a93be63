/*
 * Turns a broadcast whose extras describe a notification into a posted system notification. Each
 * subclass's onReceive calls notify with its own type. notify reads the extras written by the
 * companion's getIntentForBroadcastReceiver, creates the channel on Android O and later, builds a
 * notification that opens MainActivity and posts it under the id extra. The KEY_ constants are the
 * contract between the intent builder and notify, so both sides must use the same ones. Warning
 * notices get a custom sound: through the channel when its name matches the warning channel name,
 * or on the notification itself before O.
 */
package io.parking.core.data.session.notifications.broadcast

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import io.parking.core.R
import util.SessionAlarmScheduler
import io.parking.core.ui.activities.main.MainActivity

/**
 * Subclasses supply the notification type by calling notify from onReceive, and they may override
 * deleteIntent.
 */
internal abstract class BaseNotificationReceiver : BroadcastReceiver() {

    internal enum class BroadcastNotificationType {
        SESSION_WARN,
        SESSION_EXPIRED
    }

    fun notify(
        type: BroadcastNotificationType,
        context: Context?,
        intent: Intent?
    ) {
        if (context == null || intent == null) {
            return
        }
        val channelName = intent.getStringExtra(KEY_CHANNEL_NAME)
        val header = intent.getStringExtra(KEY_HEADER)
        val text = intent.getStringExtra(KEY_TEXT)
        val title = intent.getStringExtra(KEY_TITLE)
        // If any of the four string extras is missing, the broadcast is dropped without posting
        // anything.
        if (channelName == null || header == null || text == null || title == null) {
            return
        }
        // Missing numeric extras fall back to defaults. The id and the channel id both become 0,
        // so the channel id becomes "0", and the importance becomes high.
        val id = intent.getLongExtra(KEY_ID, 0)
        val notificationChannelId = intent.getIntExtra(KEY_CHANNEL_ID, 0)
        val importance = intent.getIntExtra(KEY_IMPORTANCE, NotificationManager.IMPORTANCE_HIGH)
        // On O and later a notification needs an existing channel, so the channel is created on
        // every broadcast before posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context, notificationChannelId, channelName, importance)
        }
        else if (importance == NotificationManager.IMPORTANCE_NONE) {
            return
        }

        val notification = buildNotification(
            context = context,
            id = id,
            notificationChannelId = notificationChannelId,
            title = title, text = text,
            header = header,
            priority = getPriority(importance),
            type = type
        )
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        // Without the POST_NOTIFICATIONS grant, the built notification is discarded silently.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED) {
            // The Long id is narrowed to Int. Posting again under the same id replaces the earlier
            // notice. This is why the warning receiver negates the session id: session 42 gives
            // warning id -42 and expired id 42.
            notificationManagerCompat.notify(id.toInt(), notification)
        }
    }

    private fun buildNotification(
        context: Context,
        id: Long,
        notificationChannelId: Int,
        title: String,
        text: String,
        header: String,
        priority: Int,
        type: BroadcastNotificationType
    ): Notification {
        val intent = Intent(context, MainActivity::class.java)
        // FLAG_IMMUTABLE is only added from API 23 (M) onward.
        val flag = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            }
            else -> PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Every notification uses request code 0 and the same MainActivity intent, so they all
        // share one PendingIntent, which FLAG_UPDATE_CURRENT refreshes.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, flag)
        // The channel id and the group key are both the decimal string of the int channel id,
        // which matches the id createChannel registers. For example, channel id 3 becomes "3".
        val builder = NotificationCompat.Builder(context, notificationChannelId.toString())
            .setAutoCancel(true)
            .setGroup(notificationChannelId.toString())
            .setContentIntent(pendingIntent)
            .setContentText(text)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setDeleteIntent(deleteIntent(context))
            .setOngoing(false)
            .setOnlyAlertOnce(true)
            .setPriority(priority)
            // notification small icon drawable
            .setSmallIcon(
                R.drawable.ic_notification_small
            )
            .setSubText(header)
        //play the alarm sound if it is a session warn and the version is less than Android O
        if (type == BroadcastNotificationType.SESSION_WARN && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // getIdentifier returns 0 when the package has no raw resource named
            // notification_sound. In that case no sound is set.
            val resId = context.resources
                .getIdentifier(
                    "notification_sound",
                    "raw",
                    context.packageName
                )
            if (resId != 0) {
                val alarmSound = Uri.parse(
                    ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + resId
                )
                builder.setSound(alarmSound)
            }
        }
        return builder.build()
    }

    /**
     * The default of null attaches no delete intent.
     */
    open fun deleteIntent(context: Context): PendingIntent? {
        return null
    }

    /**
     * Maps a channel importance to the pre-O priority used by the builder. Any value not listed,
     * such as IMPORTANCE_NONE or IMPORTANCE_UNSPECIFIED, falls back to PRIORITY_HIGH.
     */
    private fun getPriority(notificationManagerCompatImportance: Int): Int {
        when (notificationManagerCompatImportance) {
            NotificationManagerCompat.IMPORTANCE_MIN -> {
                return NotificationCompat.PRIORITY_MIN
            }
            NotificationManagerCompat.IMPORTANCE_LOW -> {
                return NotificationCompat.PRIORITY_LOW
            }
            NotificationManagerCompat.IMPORTANCE_DEFAULT -> {
                return NotificationCompat.PRIORITY_DEFAULT
            }
            NotificationManagerCompat.IMPORTANCE_HIGH -> {
                return NotificationCompat.PRIORITY_HIGH
            }
            NotificationManagerCompat.IMPORTANCE_MAX -> {
                return NotificationCompat.PRIORITY_MAX
            }
        }
        return NotificationCompat.PRIORITY_HIGH
    }

    /**
     * NotificationChannel requires API 26, so notify only calls this on O and later.
     */
    fun createChannel(
        context: Context,
        channelId: Int,
        channelName: String,
        importance: Int
    ) {
        val notificationChannel =
            NotificationChannel(channelId.toString(), channelName, importance)
                .apply {
                    lightColor = Color.BLUE
                    lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
                }
        // The custom sound is chosen by comparing the channel name, not the channel id, with the
        // warning channel name.
        if (channelName == SessionAlarmScheduler.getWarningChannelName()) {
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            val resId = context.resources
                .getIdentifier(
                    "notification_sound",
                    "raw",
                    context.packageName
                )
            if (resId != 0) {
                val alarmSound = Uri.parse(
                    ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + resId
                )
                notificationChannel.setSound(alarmSound, audioAttributes)
            }
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Once a channel exists, Android keeps its original importance and sound, so later calls
        // with different values do not change them.
        notificationManager.createNotificationChannel(notificationChannel)
    }

    internal companion object {
        internal const val KEY_CHANNEL_ID: String = "KEY_CHANNEL_ID"
        internal const val KEY_CHANNEL_NAME: String = "KEY_CHANNEL_NAME"
        internal const val KEY_HEADER: String = "KEY_HEADER"
        internal const val KEY_ID: String = "KEY_ID"
        internal const val KEY_TEXT: String = "KEY_TEXT"
        internal const val KEY_TITLE: String = "KEY_TITLE"
        internal const val KEY_IMPORTANCE: String = "KEY_IMPORTANCE"

        /**
         * Builds an explicit intent for the given receiver class. Sending it with sendBroadcast,
         * as AlarmReceiver does, delivers it to that subclass's onReceive.
         */
        internal fun getIntentForBroadcastReceiver(
            context: Context,
            notificationChannelId: Int,
            channelName: String,
            id: Long,
            title: String,
            text: String,
            header: String,
            sessionNotificationChannelImportance: Int,
            receiver: Class<out BaseNotificationReceiver>
        ): Intent {
            return Intent(context, receiver)
                .putExtra(KEY_CHANNEL_ID, notificationChannelId)
                .putExtra(KEY_CHANNEL_NAME, channelName)
                .putExtra(KEY_HEADER, header)
                .putExtra(KEY_ID, id)
                .putExtra(KEY_TEXT, text)
                .putExtra(KEY_TITLE, title)
                .putExtra(
                    KEY_IMPORTANCE,
                    sessionNotificationChannelImportance
                )
        }
    }
}
