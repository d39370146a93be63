/*
 * Opens post-login screens in two ways. Map sheets are fragments that replace whatever fills a
 * given container view, tagged by kind name or a fixed tag so they can be found again with
 * findFragmentByTag. Payment and wallet screens are Conductor controllers pushed on a router, some
 * with a target controller that the pushed screen can reach. The class holds no state, so one
 * instance can serve any host.
 */
package navigation

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.cards.AddCardController
import app.cards.CardDetailsController
import app.confirmpayment.PaymentOptionsController
import app.findparking.zone.MapSheetFragment
import app.findparking.zone.NearbyZonesBottomSheetFragment
import app.findparking.zone.NearbyZonesFragment
import app.payment.PaymentItem
import app.wallets.NewWalletController
import app.wallets.PaypalController
import app.wallets.WalletDetailsController
import app.wallets.WalletsController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction

/** Opens the post-login screens: the map's sheets in the given container, the payment screens on a router. */
class MainNavigationEventHandler {
    fun showZoneDetails(fragmentManager: FragmentManager, container: View) =
        show(fragmentManager, container, MapSheetFragment.Kind.ZONE_DETAILS)

    fun showPoiDetails(fragmentManager: FragmentManager, container: View) =
        show(fragmentManager, container, MapSheetFragment.Kind.POI_DETAILS)

    fun showOverlappingZones(fragmentManager: FragmentManager, container: View) =
        show(fragmentManager, container, MapSheetFragment.Kind.OVERLAPPING_ZONES)

    /** The nearby-zones bottom sheet, which then puts the list in itself through [showNearbyZones]. */
    fun showNearbyZonesSheet(fragmentManager: FragmentManager, container: View) =
        replace(fragmentManager, container, NearbyZonesBottomSheetFragment(), "NEARBY_ZONES_SHEET")

    /** The nearby-zones list, in its bottom sheet's content. */
    fun showNearbyZones(fragmentManager: FragmentManager, container: View) =
        replace(fragmentManager, container, NearbyZonesFragment(), "NEARBY_ZONES")

    /**
     * The tag is the kind's enum name, such as "ZONE_DETAILS".
     */
    private fun show(fragmentManager: FragmentManager, container: View, kind: MapSheetFragment.Kind) =
        replace(fragmentManager, container, MapSheetFragment.newInstance(kind), kind.name)

    /**
     * replace removes every fragment already in the container, so one sheet remains; the container
     * view must have an id, because the transaction targets it. Nothing goes on the back stack, so
     * back does not bring the previous sheet back, and commit throws if the host's state is
     * already saved.
     */
    private fun replace(fragmentManager: FragmentManager, container: View, fragment: Fragment, tag: String) {
        fragmentManager.beginTransaction()
            .replace(container.id, fragment, tag)
            .commit()
    }

    private fun push(router: Router, controller: Controller, target: Controller? = null) {
        // Set before the push so the new controller already has its target when it is attached.
        target?.let { controller.targetController = it }
        router.pushController(RouterTransaction.with(controller))
    }

    /** The payment options of a quote (its arguments are those of [PaymentOptionsController.newInstance]). */
    fun openConfirmPayment(
        walletFlags: List<Boolean>, router: Router, zoneId: Long, quoteId: Long, acceptedCards: String?, paymentOptions: List<String>?,
        walletIds: List<Long>, selected: PaymentItem?, isFromPurchaseWallet: Boolean, target: Controller
    ) = push(router, PaymentOptionsController.newInstance(zoneId, quoteId, acceptedCards, paymentOptions, walletIds, walletFlags, selected, isFromPurchaseWallet), target)

    /**
     * Only the quote id is passed on: the zone id is 0, the card, option, wallet and selection
     * arguments are null, and isFromPurchaseWallet is false.
     */
    fun openPaymentOption(router: Router, quoteId: Long, target: Controller) =
        push(router, PaymentOptionsController.newInstance(0, quoteId, null, null, null, null, null, false), target)

    fun openWalletDetails(router: Router, walletId: Long) = push(router, WalletDetailsController.newInstance(walletId))

    fun openCardDetails(router: Router, cardId: Long, fromPayment: Boolean) = push(router, CardDetailsController.newInstance(cardId))

    fun openAddCard(
        router: Router, quoteId: Long? = null, acceptedCards: String? = null, showBackInAddWallet: Boolean, navigate: Boolean = true,
        finishPipeline: Boolean = false
    ) {
        // With navigate false nothing is pushed; otherwise the add-card screen gets the optional
        // quote id and accepted card list.
        if (navigate) push(router, AddCardController.newInstance(quoteId, acceptedCards))
    }

    fun openWallets(
        router: Router, quoteId: Long? = null, navigate: Boolean = true, isOffer: Boolean, fromEditWallet: Boolean, fromManageWallet: Boolean,
        fromAutoReload: Boolean = false
    ) {
        // Pushes only when navigate is true, giving the wallets screen the optional quote id.
        if (navigate) push(router, WalletsController.newInstance(quoteId))
    }

    fun openPaypal(router: Router) = push(router, PaypalController())

    fun openNewWallet(router: Router, zoneId: Long, target: Controller) = push(router, NewWalletController.newInstance(zoneId), target)

    /** Back to the parking zone's screen (the page beneath the router), dropping every screen on the router when [clearBackStack]. */
    fun navigateToParkingZone(router: Router, zoneId: Long, vehicleId: Long?, clearBackStack: Boolean) {
        // Emptying the router leaves it with no root controller, which is the condition
        // PagerActivity uses to show its pages again; with clearBackStack false this call changes
        // nothing.
        if (clearBackStack) router.setBackstack(emptyList(), null)
    }
}
