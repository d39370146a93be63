/*
 * Binds the summary part of the confirm-payment screen: the time view with its zone, space or
 * plate and time details, the new-wallet card, and the business-zone notice. For wallet-only
 * quotes, bindTimeView hands off to observeTimeViewLayout. That function waits for the scroll
 * view's first layout, then half a second later uses ScrollTimerTask and ScrollRunnable to show a
 * scroll hint if the content can scroll. For other quotes, the time view's start/end row is hidden
 * and toggling is off. Binding throws when the zone name, zone number or space/LPN argument is
 * missing.
 */
package app.checkout2

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.confirmpayment.ConfirmPaymentController
import app.util.TextJoiner
import com.google.android.material.card.MaterialCardView
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.getAcceptedPaymentMethods
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.ui.widgets.time.TimeView
import java.util.Timer

fun ConfirmPaymentController.observeTimeViewLayout(
    timeView: TimeView,
    nestedScrollView: NestedScrollView,
) {
    // allViewsAreInitialized on the TimeView keeps the listener from being registered twice for
    // the same view.
    if (!timeView.allViewsAreInitialized) {
        val viewTreeObserver = nestedScrollView.getViewTreeObserver()
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // check the scroll state shortly after the first layout pass
                val timer = Timer()

                // The task runs on the Timer's background thread after 500 ms. ScrollTimerTask
                // moves the work back to the UI thread before any view is touched.
                timer.schedule(
                    ScrollTimerTask(
                        this@observeTimeViewLayout,
                        nestedScrollView,
                        timeView
                    ),
                    500,
                )

                timeView.allViewsAreInitialized = true
                // Removing the listener inside its own callback makes it fire for one layout pass
                // only.
                nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this)
            }
        })
    }
}

fun ConfirmPaymentController.setupNewWalletButton(
    quote: Quote,
    view: View,
) {
    val acceptedPaymentMethods = quote.getAcceptedPaymentMethods()
    // show the new wallet card only when offers are accepted
    val containsOffer = acceptedPaymentMethods?.contains("offer") ?: false
    if (containsOffer) {
        val newWalletView = view.findViewById<View>(R.id.card_new_wallet)
            newWalletView.visibility = View.VISIBLE
        // Clicks on the card go to onNewWalletClicked.
        view.findViewById<ConstraintLayout>(R.id.card_new_wallet)
            .setOnClickListener(this::onNewWalletClicked)
    } else {
        val newWalletView = view.findViewById<View>(R.id.card_new_wallet)
            newWalletView.visibility = View.GONE
    }
}

private fun ConfirmPaymentController.onNewWalletClicked(view: View) {
    val locationId = viewModel.locationId
    // Without a location id the click does nothing. Otherwise the id is converted to Long and the
    // new-wallet screen opens through the router.
    locationId?.let {
        mainNavigationEventHandler.openNewWallet(
            router, it.toLong(),
            this
        )
    }
}

fun ConfirmPaymentController.bindTimeView(
    quote: Quote,
    view: View,
) {
    val timeView = view.findViewById<TimeView>(R.id.tv_time)
    val quickParkEnabled = viewModel.configRepository.config.features.quickParkEnabled
    timeView.setQuickParkEnabled(quickParkEnabled)

    val zoneNameFormattedString =
        timeView.resources.getString(
            R.string.location_type_availability_label_your_zone,
            args.getString(
                "BUNDLE_LOCATION_TYPE",
            ),
            timeView.resources.getString(io.parking.core.R.string.label_name),
        )
    timeView.setZoneNameLabel(zoneNameFormattedString)
    // Each of the three required arguments throws IllegalArgumentException when absent, so callers
    // must supply them before binding.
    timeView.setZoneName(args.getString("BUNDLE_ZONE_NAME")
        ?: throw IllegalArgumentException("Zone name should not be null"))

    val zoneNumberFormattedString =
        timeView.resources.getString(
            R.string.location_type_availability_label_your_zone,
            args.getString(
                "BUNDLE_LOCATION_TYPE",
            ),
            timeView.resources.getString(io.parking.core.R.string.label_number),
        )
    timeView.setZoneNumberLabel(zoneNumberFormattedString)
    timeView.setZoneNumber(args.getString(
        "BUNDLE_ZONE_NUMBER")
        ?: throw IllegalArgumentException("Zone number should not be null"))

    // A quote with a space id labels the value as a space. Otherwise it is labelled as a license
    // plate.
    val spaceOrLPNFormattedString = if (quote.spaceId != null) {
        timeView.resources.getString(
           R.string.space,
        )
    } else {
        timeView.resources.getString(
            R.string.license_plate_number_abbreviation,
        )
    }
    timeView.setSpaceOrLPNlabel(spaceOrLPNFormattedString)
    timeView.setSpaceOrLPN(args.getString("BUNDLE_SPACE_OR_LPN")
        ?: throw IllegalArgumentException("Space or LPN should not be null"))

    timeView.setTimezone(quote.timezone)
    timeView.setStartTime(quote.startTime)
    timeView.setEndTime(quote.endTime)

    // Wallet-only is read from the view model's quote, not from the quote argument.
    val walletOnly = viewModel.quote.value?.let { quote ->
        quote.isWalletOnly()
    } ?: false
    if (walletOnly) {
        observeTimeViewLayout(timeView, nestedScrollView)
    } else {
        timeView.viewTimeBinding.tvSetStartEndTime.visibility = View.GONE
        timeView.setCanToggle(false)
    }
}

fun ConfirmPaymentController.bindSummaryTitle(view: View) {
    val businessZoneCard = view.findViewById<MaterialCardView>(R.id.business_zone_card)
    // The notice card is visible only for a commercial zone, but its text is set either way.
    businessZoneCard.visibility = if (commercialZone) View.VISIBLE else View.GONE
    val businessZoneTextView = businessZoneCard.findViewById<TextView>(R.id.text_header)
    val endOfNotice = view.resources.getString(R.string.required_business_zone_size)
    val startOfNotice = view.resources.getString(R.string.required_business_zone_vehicle_size)
    // The vehicle-size text comes first in the joined notice and the zone-size text second.
    businessZoneTextView.text = TextJoiner.join(startOfNotice, endOfNotice)
}
