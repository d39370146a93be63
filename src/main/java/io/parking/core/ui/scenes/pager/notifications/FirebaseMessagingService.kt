/*
 * Turns incoming push messages into system notifications and in-app events, and stores the
 * messaging token. A message is shown only when its notification payload has both a title and a
 * body; the first data value picks the NotificationType. showNotification first publishes a
 * (title, body, type) triple on PushNotificationEvents, then ensures the channel exists and posts
 * the notification. Injection runs in onCreate, ahead of the token callback that reads
 * settingsProvider.
 */
package io.parking.core.ui.scenes.pager.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.google.firebase.messaging.RemoteMessage
import androidx.core.app.NotificationCompat
import events.PushNotificationEvents
import extensions.getColorCompat
import injection.Injector
import io.parking.core.R
import io.parking.core.data.usersettings.UserSettingsProvider
import javax.inject.Inject

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    @Inject
    lateinit var settingsProvider: UserSettingsProvider

    override fun onCreate() {
        // Injection runs before super.onCreate so the lateinit settingsProvider is set before
        // onNewToken reads it; otherwise that read would throw
        // UninitializedPropertyAccessException.
        Injector.inject(this)
        super.onCreate()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Messages with no notification payload, or with a null title or body, are dropped here,
        // with no event and no notification.
        message.notification?.let {
            val title = it.title
            val body = it.body
            if (title != null && body != null) {
                // If data has no values, firstOrNull gives null, which matches UNDEFINED; a value
                // naming no entry gives null.
                val notificationType = NotificationType.findByType(message.data.values.firstOrNull())
                showNotification(title, body, notificationType)
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The token is written only when it differs from the stored one, so a repeated token
        // causes no write.
        if (settingsProvider.getFirebaseMessagingToken() != token) {
            settingsProvider.setFirebaseMessagingToken(token)
        }
    }

    private fun showNotification(title: String, body: String, type: NotificationType?) {
        // postValue hands the triple to the main thread, so in-app observers such as the
        // session-ended dialog receive it even though this runs off the main thread.
        PushNotificationEvents.notifications().postValue(Triple(title, body, type))

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; creating a channel whose id already exists does not
        // reset the importance the user chose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    PUSH_NOTIFICATION_CHANNEL_ID,
                    getString(R.string.push_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }

        val notification = NotificationCompat.Builder(this, PUSH_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setColor(getColorCompat(resources, R.color.notification_accent))
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)

        // The fixed id makes each new push replace the one already shown instead of stacking.
        notificationManager.notify(PUSH_NOTIFICATION_ID, notification.build())
    }

    companion object {
        private const val PUSH_NOTIFICATION_ID = 12345
        private const val PUSH_NOTIFICATION_CHANNEL_ID = "PUSH_NOTIFICATION_CHANNEL_ID"
    }
}
