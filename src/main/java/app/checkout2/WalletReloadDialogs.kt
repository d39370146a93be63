/*
 * Shows a dialog asking the user to confirm a wallet reload before going on.
 * showWalletReloadDialog inflates the reload layout, fills its prompt with reloadFee, and uses
 * extendingSession to choose the analytics event names and the positive button label, so extending
 * and creating a session log separate events. The alert event is logged before the dialog shows;
 * the positive button logs confirm, runs the confirm lambda and dismisses, and the negative button
 * logs cancel and dismisses. Nothing is shown when the controller has no activity.
 */
package app.checkout2

import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.TextView
import app.confirmpayment.ConfirmPaymentController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.parking.core.R

internal inline fun ConfirmPaymentController.showWalletReloadDialog(
    reloadFee: String,
    crossinline confirm: () -> Unit
) {
    val currentActivity = activity
    if (currentActivity == null) {
        return
    }

    val dialog = MaterialAlertDialogBuilder(currentActivity)
    val layoutInflater = currentActivity.layoutInflater
    // The controller's view is only the parent for layout params; attachToRoot is false, so the
    // dialog hosts the inflated layout.
    val dialogView = layoutInflater.inflate(
        R.layout.wallet_minimum_initialization_alert,
        view as ViewGroup,
        false
    )


    val alertEvent = if (this.extendingSession) {
        "extend_session_wallet_reload_alert"
    } else {
        "create_session_wallet_reload_alert"
    }

    analyticsTracker.logEvent(alertEvent)


    val reloadFeeAmountText = dialogView.findViewById<TextView>(R.id.reloadFeeAmount)


    val confirmEvent = if (this.extendingSession) {
        "extend_session_wallet_reload_confirm"
    } else {
        "create_session_wallet_reload_confirm"
    }


    val cancelEvent = if (this.extendingSession) {
        "extend_session_wallet_reload_cancel"
    } else {
        "create_session_wallet_reload_cancel"
    }


    // The extend label applies when extending a session and the next label otherwise; both are
    // null when resources is null.
    val okText = if (this.extendingSession) {
        resources?.getString(R.string.extend_session)
    } else {
        resources?.getString(R.string.next)
    }


    reloadFeeAmountText.text = resources?.getString(R.string.credit_after_adding_prompt, reloadFee)
    dialog.setPositiveButton(okText) { di: DialogInterface, _: Int ->

        analyticsTracker.logEvent(confirmEvent)
        confirm()
        di.dismiss()
    }

    dialog.setNegativeButton(R.string.button_cancel_title) { di: DialogInterface, _: Int ->
        analyticsTracker.logEvent(cancelEvent)
        di.dismiss()
    }

    val alertDialog = dialog.setView(dialogView).create()
    alertDialog.show()
}
