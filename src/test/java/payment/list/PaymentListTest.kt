package payment.list

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.cards.CardDetailsController
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import io.parking.core.R
import io.parking.core.data.wallet.WalletService
import io.parking.core.ui.widgets.StatusViews
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppServer
import testing.api
import testing.signIn
import testing.waitFor

/** Manage payments: PaymentListController opened on its own, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentListTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() { AppServer.server }
    }

    class Root : Controller() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup, savedViewState: android.os.Bundle?): View =
            FrameLayout(container.context)
    }

    private fun host(): Router {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        return Conductor.attachRouter(activity, container, null).apply { setRoot(RouterTransaction.with(Root())) }
    }

    private fun open(router: Router, controller: PaymentListController, rows: Int): RecyclerView {
        router.pushController(RouterTransaction.with(controller))
        return waitFor { controller.view?.findViewById<RecyclerView>(R.id.empty_recycler_view)?.takeIf { it.adapter?.itemCount == rows } }
            .also { it.measure(1080, 1920); it.layout(0, 0, 1080, 1920) }
    }

    private fun texts(list: RecyclerView) = (0 until list.childCount).map { ((list.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() }

    @Test
    fun listsCardsAndWalletsAndFundsEditedWalletWithTappedCard() {
        val token = signIn("+14165550401")
        val valid = AppServer.server.addCard(token, "VISA", "4242", "12/30")
        val expired = AppServer.server.addCard(token, "MASTERCARD", "5454", "01/20")
        val walletId = AppServer.server.addWallet(token, null)
        val router = host()

        val list = open(router, PaymentListController.create(selectedMethod = null), 3)
        assertEquals(listOf("VISA ending in 4242", "MASTERCARD ending in 5454 Expired", "Wallet, balance 0.00"), texts(list))
        router.popCurrentController()

        // Editing the wallet: an expired card opens its details, a valid one becomes the wallet's funding source.
        val edit = PaymentListController.create(fromEditWallet = true, fromManageWallet = true, selectedMethod = null)
        val cards = open(router, edit, 2)
        cards.getChildAt(1).performClick()
        assertEquals(expired, (router.backstack.last().controller as? CardDetailsController)?.args?.getLong("CARD_ID"))
        router.popCurrentController()
        waitFor { edit.view?.takeIf { router.backstack.last().controller === edit } }
        cards.getChildAt(0).performClick()
        waitFor { router.backstackSize.takeIf { it == 1 } }
        val wallet = api().create(WalletService::class.java).getAll().blockingGet().single { it.id == walletId }
        assertEquals(valid, wallet.card?.id)
    }

    @Test
    fun showsEmptyStateWithoutPaymentMethods() {
        signIn("+14165550402")
        val router = host()
        val controller = PaymentListController.create(selectedMethod = null)
        router.pushController(RouterTransaction.with(controller))
        val status = waitFor { controller.view?.findViewById<StatusViews>(R.id.status_views)?.takeIf { it.state == StatusViews.State.EMPTY } }
        assertEquals(View.VISIBLE, status.visibility)
    }
}
