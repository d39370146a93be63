/*
 * Shows a non-cancelable alert for each session-ended push event while the lifecycle owner is
 * active; all other types are ignored. The dismiss button clears the shared event value to null,
 * which the null check skips, so the event counts as consumed.
 */
@file:JvmName("NotificationDialogs")

package io.parking.core.ui.scenes.pager.notifications

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.appcompat.app.AlertDialog
import events.PushNotificationEvents
import io.parking.core.R
import io.parking.core.data.distinct

fun observeNotificationDialogs(lifecycleOwner: LifecycleOwner, context: Context) {
    PushNotificationEvents.notifications().distinct.observe(lifecycleOwner) {
        if (it != null && NotificationType.isSessionEnded(it.third)) {
            // Only the positive button closes the dialog, because setCancelable(false) blocks
            // back-press and outside taps.
            AlertDialog.Builder(context)
                .setTitle(it.first)
                .setMessage(it.second)
                .setCancelable(false)
                .setPositiveButton(R.string.notification_dialog_dismiss) { dialog, _ ->
                    PushNotificationEvents.notifications().value = null
                    dialog.dismiss()
                }
                .show()
        }
    }
}
