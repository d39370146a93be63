/*
 * Extension functions on ConfirmPaymentController that carry out the session-creation step of
 * checkout. createSessionForOption starts creation, and observeSessionCreation picks a session
 * stream to observe. On success, the card type decides which branding plays (sonic animation,
 * video or sensory view), and applySession commits the session once that branding finishes. On a
 * client error, the server's error type is mapped to a dialog. handlePaymentResult and
 * confirmQuote are fallbacks on the error path, and handleCloseRequest chooses how the screen
 * exits from flags in args.
 */
package app.checkout2

import app.analytics.SessionAnalytics
import app.confirmpayment.ConfirmPaymentController
import app.confirmpayment.ConfirmPaymentController.ErrorCode
import app.dialog.MessageDialog
import app.extensions.playVideoBranding
import app.extensions.showSensoryBranding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.logging.Logger
import app.payment.PaymentItem

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.mastercard.sonic.widget.SonicView
import com.visa.SensoryBrandingView

import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.data.session.Session

import app.sonic.Environment
import app.sonic.SonicMode
import app.sonic.listeners.SonicCompleteListener
import app.sonic.listeners.SonicPrepareListener

/**
 * Success does the same bookkeeping as applySession but without the wallet step. An error, or a
 * success with no data, shows PAYMENT_FAILED. Any other status is ignored and the observer stays
 * attached.
 */
internal fun ConfirmPaymentController.handlePaymentResult() {
    val paymentLiveData = viewModel.paymentResult
    paymentLiveData.observe(this, Observer { resource: Resource<Session> ->
        when (resource.status) {
            Status.SUCCESS -> {
                val data = resource.data
                if (data == null) {
                    this.showError(ErrorCode.PAYMENT_FAILED.errorString)
                    // The observer is removed after each terminal outcome, so a later emission of
                    // paymentResult cannot show the dialog again or repeat the bookkeeping.
                    paymentLiveData.removeObservers(this)
                    return@Observer
                }

                SessionAnalytics.trackSession(analyticsTracker, data)
                viewModel.setCardId(data.card?.id)
                paymentSharedViewModel.clear()
                viewModel.setSelectedSessionId(data.id)
                paymentLiveData.removeObservers(this)
            }
            Status.ERROR -> {
                this.showError(ErrorCode.PAYMENT_FAILED.errorString)
                paymentLiveData.removeObservers(this)
            }
            else -> {
            }
        }
    })
}

/**
 * The quick-park flag is checked first, so it wins if both flags are set. The active-sessions case
 * finishes the whole activity instead of popping this controller.
 */
internal fun ConfirmPaymentController.handleCloseRequest() {
    if (args.getBoolean("BUNDLE_FROM_QUICK_PARK")) {
        val quote = viewModel.quote.value
        // The navigation to the zone happens only when a quote is loaded, but the controller is
        // popped either way.
        if (quote != null) {
            mainNavigationEventHandler.navigateToParkingZone(
                router,
                zoneId = args.getLong("BUNDLE_ZONE_ID"),
                vehicleId = quote.vehicleId?.toLong(),
                clearBackStack = false
            )
        }
        this.popController()
    } else if (args.getBoolean("BUNDLE_FROM_ACTIVE_SESSIONS")) {
        activity?.finish()
    } else {
        this.popController()
    }
}

/**
 * If resources are unavailable, both strings are null and no dialog is shown at all.
 */
internal fun ConfirmPaymentController.confirmQuote() {
    val errorTitle = resources?.getString(R.string.title_session)
    val errorMessage = resources?.getString(R.string.error_quote_expired)
    if (errorTitle != null && errorMessage != null) {
        val isQuickPark = args.getBoolean("BUNDLE_FROM_QUICK_PARK")
        if (isQuickPark) {
            showConfirmDialog(errorTitle, errorMessage) {
                popController()
            }
        } else {
            // Outside quick park, the OK action clears the shared state and stores the current
            // quote before popping. This leaves the shared view model holding only that quote.
            showConfirmDialog(errorTitle, errorMessage) {
                confirmPaymentSharedViewModel.clear()
                confirmPaymentSharedViewModel.setQuote(viewModel.quote.value)
                popController()
            }
        }
    }
}


/**
 * This runs from the branding callbacks in observeSessionCreation. If the quote is null, the
 * comparison with true fails, so the wallet session id is not set.
 */
internal fun ConfirmPaymentController.applySession(session: Session) {
    SessionAnalytics.trackSession(analyticsTracker, session)
    viewModel.setCardId(session.card?.id)
    paymentSharedViewModel.clear()
    if (viewModel.quote.value?.isWalletOnly() == true) {
        confirmPaymentSharedViewModel.setWalletSessionId(session.id)
    }
    viewModel.setSelectedSessionId(session.id)
}

internal fun ConfirmPaymentController.showConfirmDialog(
    title: String,
    message: String,
    action: () -> Unit
) {
    // The cast requires the controller's activity to be an AppCompatActivity.
    val builder = MaterialAlertDialogBuilder(activity as AppCompatActivity)
    builder.setTitle(title)
    builder.setMessage(message)
    // Only the positive button runs the action; the dialog has no other buttons.
    builder.setPositiveButton(R.string.action_ok) { _, _ -> action.invoke() }
    builder.create().show()
}

internal fun ConfirmPaymentController.observeSessionCreation(
    item: PaymentItem?
) {
    // The payment item wins when present. Otherwise the selected session id is used, falling back
    // to the default session. For example, if item is null, the selected id is 42 and
    // sessionForId(42) returns null, then defaultSession() is observed.
    val session = item?.let {
        viewModel.sessionForPaymentItem(it)
    } ?: run {
        viewModel.selectedSessionId()?.let {
            viewModel.sessionForId(it) ?: viewModel.defaultSession()
        } ?: run {
            viewModel.defaultSession()
        }
    }

    // This observer is not removed, so each SUCCESS emission plays the branding again and calls
    // applySession again.
    session.observe(this, Observer { resource: Resource<Session>? ->
        when (resource?.status) {
            Status.SUCCESS -> {
                resource!!.data?.let { session ->
                    when {
                        // The String?.equals check is case-sensitive and gives false when the type
                        // is null. So "Mastercard" or a card with no type falls through to the
                        // else branch.
                        session.card?.type.equals("mastercard") -> {
                            // Each branch hides the other two branding views, so only one is
                            // visible at a time.
                            view?.findViewById<SensoryBrandingView>(R.id.visa_branding_animation)?.visibility = View.GONE
                            view?.findViewById<RelativeLayout>(R.id.video_container)?.visibility = View.GONE
                            view?.findViewById<SonicView>(R.id.lottie)?.visibility = View.VISIBLE

                            // The sonic checkout must be prepared before the animation plays.
                            // applySession runs only when the animation completes, and the status
                            // ints from both callbacks are not checked.
                            sonicController.startCheckout(SonicMode.SOUND_AND_ANIMATION, "checkout", Environment.PRODUCTION, sonicMerchant, context = activity as Context, listener = object : SonicPrepareListener {
                                override fun onPrepared(status: Int) {
                                    sonicController.playSonicAnimation(view?.findViewById<SonicView>(R.id.lottie), object : SonicCompleteListener {
                                        override fun onComplete(status: Int) {
                                            applySession(session)
                                        }
                                    })
                                }
                            })
                        }
                        session.card?.type.equals("discover") || session.card?.type.equals("diners") -> {
                            view?.findViewById<SensoryBrandingView>(R.id.visa_branding_animation)?.visibility = View.GONE
                            view?.findViewById<SonicView>(R.id.lottie)?.visibility = View.GONE
                            val relativeLayout =
                                view?.findViewById<RelativeLayout>(R.id.video_container)
                            relativeLayout?.visibility = View.VISIBLE
                            // applySession runs only from the video's completion callback, so if
                            // the video view is not found, no session is applied in this branch.
                            view?.findViewById<VideoView>(R.id.discover_video)?.let { videoView ->
                                videoView.playVideoBranding(activity) {
                                    applySession(session)
                                }
                            }
                        }
                        else -> {
                            view?.findViewById<SonicView>(R.id.lottie)?.visibility = View.GONE
                            view?.findViewById<RelativeLayout>(R.id.video_container)?.visibility = View.GONE
                            // As in the video branch, the session is applied only through the
                            // sensory branding callback.
                            view?.findViewById<SensoryBrandingView>(R.id.visa_branding_animation)?.let { sensoryBrandingView ->
                                sensoryBrandingView.showSensoryBranding(activity, session.card) {
                                    applySession(session)
                                }
                            }
                        }
                    }
                }
            }
            Status.ERROR -> {
                Logger.error("Create session confirm pay error: " + resource!!.message)
                SessionAnalytics.trackError(
                    analyticsTracker,
                    "create_session_confirm_pay_error",
                    resource
                )
                // Client errors carry a specific error type in the message
                if (resource.error?.code in 400..499) {
                    // This branch is reached only for a 4xx code; a null error code is not in the
                    // range. The message is compared against each ErrorCode's errorType. For
                    // example, a 402 whose message equals CARD_DECLINED.errorType shows
                    // CARD_DECLINED.errorString.
                    when (resource.message) {
                        ErrorCode.AUTO_RECHARGE.errorType -> {
                            this.showError(ErrorCode.AUTO_RECHARGE.errorString)
                        }
                        ErrorCode.BLACKLIST_ACCOUNT.errorType -> {
                            this.showError(ErrorCode.BLACKLIST_ACCOUNT.errorString)
                        }
                        ErrorCode.CARD_DECLINED.errorType -> {
                            this.showError(ErrorCode.CARD_DECLINED.errorString)
                        }
                        ErrorCode.DUPLICATE_TRANSACTION.errorType -> {
                            this.showError(ErrorCode.DUPLICATE_TRANSACTION.errorString)
                        }
                        ErrorCode.INVALID_CARD_ADDRESS.errorType -> {
                            this.showError(ErrorCode.INVALID_CARD_ADDRESS.errorString)
                        }
                        ErrorCode.INVALID_EXPIRATION_DATE.errorType -> {
                            this.showError(ErrorCode.INVALID_EXPIRATION_DATE.errorString)
                        }
                        ErrorCode.INVALID_CARD_NUMBER.errorType -> {
                            this.showError(ErrorCode.INVALID_CARD_NUMBER.errorString)
                        }
                        ErrorCode.INVALID_CARD_TYPE.errorType -> {
                            this.showError(ErrorCode.INVALID_CARD_TYPE.errorString)
                        }
                        ErrorCode.REPARK_LOCKOUT.errorType -> {
                            this.showError(ErrorCode.REPARK_LOCKOUT.errorString)
                        }
                        ErrorCode.QUOTE_EXPIRED.errorType -> {
                            // An expired quote opens the confirm dialog instead of a plain error
                            // message.
                            confirmQuote()
                        }
                        else -> {
                            // Any other 4xx type falls back to observing paymentResult, which then
                            // shows PAYMENT_FAILED or applies a successful session.
                            handlePaymentResult()
                        }
                    }
                } else {
                    // A non-4xx or missing error code ends the flow rather than showing a dialog.
                    finishFlow()
                }
            }
            else -> {
            }
        }
    })
}

/**
 * Only the first payment option is considered. If the quote has no options, the function returns
 * without doing anything.
 */
internal fun ConfirmPaymentController.createSessionForOption(
    zoneId: Long,
    quote: Quote,
    type: PaymentItem.PaymentMethodType?,
    rateId: String?,
    view: View
) {
    val option =
        quote.paymentOptions?.firstOrNull() ?: return
    // A positive total with no payment type selected asks the user to pick a method and stops
    // here.
    if (type == null && option.total > 0f) {
        showDialog(
            MessageDialog.newInstance(
                resources?.getString(R.string.title_select_payment)
                    ?: ""
            )
        )
        return
    }
    // A total of zero or less on an option that accepts "validation" is forced to CARD, whatever
    // type is. For example, total 0f with methods ["validation"] and type null gives CARD. Total
    // 0f without "validation" and type null gives null, and no session is created.
    val paymentType =
        if (option.total <= 0f && option.paymentMethods.contains("validation")) {
            PaymentItem.PaymentMethodType.CARD
        } else type
    paymentType?.let {
        // The resulting LiveData is handed to extendResultObserver for as long as this
        // controller's lifecycle is active.
        viewModel.createSession(zoneId, it, rateId).observe(this, extendResultObserver)
    }
}
