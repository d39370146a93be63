/*
 * Pushes PaymentListController onto PagerActivity's Conductor router and checks what it lists from
 * cards and wallets set up on the server for a signed-in driver. Each list is awaited until its
 * adapter holds the expected number of items. It is then measured and laid out at 1080 by 1920 so
 * rows exist as child views that can be read and clicked. The edit-wallet variant lists cards only
 * and handles a tap by card state. The plain variant shows an empty state and an add-card path
 * from the toolbar. Results are checked on the server through WalletService on the test api.
 */
package payment.list

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cards.AddCardController
import app.cards.CardDetailsController
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.appbar.MaterialToolbar
import io.parking.core.R
import io.parking.core.data.wallet.WalletService
import io.parking.core.ui.scenes.pager.PagerActivity
import io.parking.core.ui.widgets.StatusViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppServer
import testing.api
import testing.signIn
import testing.waitFor

/** Manage payments: PaymentListController pushed on the pager's router, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentListTest {
    companion object {
        /**
         * Reading AppServer.server here sets it up before the first test.
         */
        @BeforeClass @JvmStatic
        fun startServer() { AppServer.server }
    }

    /** The pager host, on whose router manage payments is pushed. */
    private fun host(): PagerActivity = Robolectric.buildActivity(PagerActivity::class.java).setup().get()

    private fun open(router: Router, controller: PaymentListController, rows: Int): RecyclerView {
        router.pushController(RouterTransaction.with(controller))
        return list(controller, rows)
    }

    /** The controller's list once it has [rows] rows, laid out. */
    private fun list(controller: PaymentListController, rows: Int): RecyclerView =
        waitFor { controller.view?.findViewById<RecyclerView>(R.id.empty_recycler_view)?.takeIf { it.adapter?.itemCount == rows } }
            .also { it.measure(1080, 1920); it.layout(0, 0, 1080, 1920) }

    /**
     * The first child of each row is cast to TextView; a row shaped otherwise would throw.
     */
    private fun texts(list: RecyclerView) = (0 until list.childCount).map { ((list.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() }

    @Test
    fun listsCardsAndWalletsAndFundsEditedWalletWithTappedCard() {
        val token = signIn("+14165550401")
        // One card with an expiry in the future and one whose '01/20' expiry has passed, plus a
        // wallet; the ids are kept to check the tap routing and funding below.
        val valid = AppServer.server.addCard(token, "VISA", "4242", "12/30")
        val expired = AppServer.server.addCard(token, "MASTERCARD", "5454", "01/20")
        val walletId = AppServer.server.addWallet(token, null)
        val pager = host()
        val router = pager.router

        // The pushed screen covers the map page; back removes it with its view.
        val list = open(router, PaymentListController.create(selectedMethod = null), 3)
        // Cards in the order added, with 'Expired' on the past-dated one, then the wallet with a
        // zero balance.
        assertEquals(listOf("VISA ending in 4242", "MASTERCARD ending in 5454 Expired", "Wallet, balance 0.00"), texts(list))
        assertFalse(pager.findViewById<View>(R.id.pageContainer).isShown)
        pager.onBackPressed()
        // Back pops the only controller and its view leaves the router container, so the page
        // container shows again.
        assertEquals(0, router.backstackSize)
        assertEquals(0, pager.findViewById<ViewGroup>(R.id.routerContainer).childCount)
        assertTrue(pager.findViewById<View>(R.id.pageContainer).isShown)

        // Editing the wallet: an expired card opens its details, a valid one becomes the wallet's funding source.
        val edit = PaymentListController.create(fromEditWallet = true, fromManageWallet = true, selectedMethod = null)
        // In edit-wallet mode only the two cards are listed.
        val cards = open(router, edit, 2)
        cards.getChildAt(1).performClick()
        // Row 1 is the expired card; tapping it pushes CardDetailsController carrying that card's
        // id under 'CARD_ID'.
        assertEquals(expired, (router.backstack.last().controller as? CardDetailsController)?.args?.getLong("CARD_ID"))
        router.popCurrentController()
        // Waits until the edit list is back on top with a view before its rows are tapped again.
        waitFor { edit.view?.takeIf { router.backstack.last().controller === edit } }
        cards.getChildAt(0).performClick()
        waitFor { router.backstackSize.takeIf { it == 0 } }
        // single fails unless exactly one wallet has the saved id. The valid card tapped above
        // must now be its funding card.
        val wallet = api().create(WalletService::class.java).getAll().blockingGet().single { it.id == walletId }
        assertEquals(valid, wallet.card?.id)
    }

    @Test
    fun showsEmptyStateWithoutPaymentMethodsAndListsACardAddedThroughPlus() {
        signIn("+14165550402")
        val router = host().router
        val controller = PaymentListController.create(selectedMethod = null)
        router.pushController(RouterTransaction.with(controller))
        // With no payment methods, the wait ends once the status views report EMPTY.
        val status = waitFor { controller.view?.findViewById<StatusViews>(R.id.status_views)?.takeIf { it.state == StatusViews.State.EMPTY } }
        assertEquals(View.VISIBLE, status.visibility)

        // The plus action opens AddCardController. Saving a card number starting with 4 and expiry
        // '10/29' brings back a list of one card, shown by type and last four digits.
        controller.view!!.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_add_more, 0)
        val addCard = waitFor { (router.backstack.last().controller as? AddCardController)?.view }
        addCard.findViewById<EditText>(R.id.card_number).setText("4111 1111 1111 1111")
        addCard.findViewById<EditText>(R.id.card_expiry).setText("10/29")
        addCard.findViewById<View>(R.id.card_save).performClick()
        assertEquals(listOf("VISA ending in 1111"), texts(list(controller, 1)))
    }
}
