package events

import androidx.lifecycle.MutableLiveData
import io.parking.core.ui.scenes.pager.notifications.NotificationType

/** The last push message (title, body, type) for the screens that react to it; null once handled. */
object PushNotificationEvents {
    /**
     * Process-wide. A new observer gets the last value at once, so a handled message is reset to
     * null.
     */
    private val notifications = MutableLiveData<Triple<String, String, NotificationType?>?>()

    fun notifications(): MutableLiveData<Triple<String, String, NotificationType?>?> = notifications
}
