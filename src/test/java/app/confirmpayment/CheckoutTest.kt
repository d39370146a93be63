/*
 * Drives checkout end to end under Robolectric against the local AppServer. A CheckoutViewModel,
 * built on real repositories over api(), gets a quote. ConfirmSessionController is pushed on a
 * PagerActivity's router to show and pay that quote, and PaymentOptionsController records the
 * chosen payment in PaymentSharedViewModel. Each test signs in first and, where needed, adds cards
 * or wallets on the server with that token, so later screens see them. quote() must set the rate
 * and duration before asking for a quote, and the screens are pushed only once a quote id exists.
 * Results arrive asynchronously, so each check polls through waitFor.
 */
package app.confirmpayment

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.checkout.CheckoutViewModel
import app.checkout2.showValidationDialog
import app.payment.action.CardSelectedAction
import app.payment.action.EmptyPaymentAction
import app.payment.action.WalletSelectedAction
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.material.textfield.TextInputLayout
import I6.AppPreferences
import I6.AppSettingsRepository
import I6.FirebaseAppSettingsProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.parking.core.R
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.Status
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.QuoteRepository
import io.parking.core.data.quote.QuoteService
import io.parking.core.data.rate.Rate
import io.parking.core.data.rate.RateRepository
import io.parking.core.data.rate.RateService
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.session.SessionService
import io.parking.core.ui.scenes.pager.PagerActivity
import io.parking.core.ui.widgets.LoadingButton
import io.parking.core.ui.widgets.payment.PaymentSelector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppServer
import testing.api
import testing.signIn
import testing.waitFor
import java.time.Duration
import java.time.OffsetDateTime

/** Checkout (quote, confirm and pay) and payment options, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() { AppServer.server }

        /** The seed's rate of zone 36 (3.50 an hour), as the server identifies it. */
        const val FRONT_ST_RATE = "2026-01-01T00:00:00Z"
    }

    /**
     * One SchedulerPool, shared by every repository that checkout() builds within a test.
     */
    private val pool = SchedulerPool()

    /**
     * Observes the LiveData, collecting each emission, and waits until the latest one is no longer
     * LOADING. A SUCCESS and an ERROR both end the wait, so callers that go on to data!! throw if
     * it settled with no data.
     */
    private fun <T> LiveData<Resource<T>>.done(): Resource<T> {
        val values = mutableListOf<Resource<T>>()
        observeForever(Observer { values.add(it) })
        return waitFor { values.lastOrNull()?.takeIf { it.status != Status.LOADING } }
    }

    /** The pager host, on whose router the payment screens are pushed. */
    private fun host(): Pair<PagerActivity, Router> =
        Robolectric.buildActivity(PagerActivity::class.java).setup().get().let { it to it.router }

    /**
     * Builds a new CheckoutViewModel directly, not through a provider. Its rate, quote and session
     * repositories use api() services, its settings come from FirebaseRemoteConfig, and its
     * preferences use the Robolectric application. Each call gives an independent model, which the
     * first test uses to quote an extension on a second one.
     */
    private fun checkout() = CheckoutViewModel(
        RateRepository(api().create(RateService::class.java), pool), QuoteRepository(api().create(QuoteService::class.java), pool),
        SessionRepository(api().create(SessionService::class.java), pool),
        AppSettingsRepository(pool, FirebaseAppSettingsProvider(FirebaseRemoteConfig.getInstance())), AppPreferences(RuntimeEnvironment.getApplication())
    )

    /**
     * Quotes the given minutes on zone 36's seeded rate, where a Rate carrying only createdAt is
     * enough to name it. The wait holds until both the duration and the rate have reached the view
     * model, so requestQuote is not called before they are set. Example: 90 minutes at 3.50 an
     * hour gives the 5.25 the first test checks.
     */
    private fun quote(checkout: CheckoutViewModel, minutes: Long): Quote {
        checkout.setRateResource(Resource.success(Rate(createdAt = FRONT_ST_RATE)))
        checkout.setDuration(minutes)
        waitFor { checkout.durationData.value?.takeIf { checkout.rateResource.value != null } }
        return checkout.requestQuote().done().data!!
    }

    /**
     * Creates the confirm screen for the quote with zone 36's id, name and number plus a plate,
     * pushes it, and returns the controller so tests can read its view once attached.
     */
    private fun confirmScreen(router: Router, quote: Quote) = ConfirmSessionController.newInstance(quote.id, 36, "Nathan Phillips Square Garage", "36", "ABC123")
        .also { router.pushController(RouterTransaction.with(it)) }

    @Test
    fun payWithStoredCardCreatesSessionOfQuotedDuration() {
        val token = signIn("+14165550301")
        val cardId = AppServer.server.addCard(token, "VISA", "4242", "12/30")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val quote = quote(checkout(), 90)
        // 1.5 hours × 3.50 = 5.25, compared within 0.001 because the total is a Float.
        assertEquals(5.25f, quote.paymentOptions!!.first().total, 0.001f)

        val (activity, router) = host()
        val screen = confirmScreen(router, quote)
        // The total text is empty while the quote loads, so the wait ends only once it has
        // content.
        val total = waitFor { screen.view?.findViewById<TextView>(R.id.fee_total)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertEquals("Total $5.25", total)
        val selector = screen.view!!.findViewById<PaymentSelector>(R.id.paymentSelector)
        // The selector fills in asynchronously, and the stored card should become its payment item
        // without any tap.
        assertEquals(cardId, waitFor { (selector.paymentItem as? CardSelectedAction)?.card?.id })

        // LoadingButton wraps the real button, so the click goes to its inner button.
        screen.view!!.findViewById<LoadingButton>(R.id.confirm_pay_btn).button.performClick()
        // Read from the activity's ViewModelProvider, so the test expects the same instance the
        // confirm screen writes the started session id to.
        val shared = ViewModelProvider(activity)[ConfirmPaymentViewModel::class.java]
        val sessionId = waitFor { shared.startedSessionId().value }
        // The server's record of the paid session holds zoneId as a Long and its times as offset
        // date-time strings.
        val session = AppServer.server.paidSession(sessionId)!!
        assertEquals(36L, session["zoneId"])
        assertEquals(Duration.ofMinutes(90), Duration.between(OffsetDateTime.parse(session["startTime"] as String), OffsetDateTime.parse(session["endTime"] as String)))
        // The confirm screen is gone, and the active-session page lists the session.
        waitFor { router.backstackSize.takeIf { it == 0 } }
        // An empty router container means the confirm screen's view was removed, not only popped
        // from the backstack.
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.routerContainer).childCount)
        // ViewPager2 tags its fragments "f" plus the item id, so f1 is the second page; the wait
        // also needs the activity to report ACTIVE_SESSION.
        val page = waitFor { activity.supportFragmentManager.findFragmentByTag("f1")?.view?.takeIf { activity.page == PagerActivity.Page.ACTIVE_SESSION } }
        assertTrue(activity.findViewById<View>(R.id.pageContainer).isShown)
        // The list must settle to exactly one row, the session just paid.
        val line = waitFor { page.findViewById<ViewGroup>(R.id.sessionList).takeIf { it.childCount == 1 }?.getChildAt(0) as? TextView }
        assertTrue(line.text.startsWith("Zone 36 Nathan Phillips Square Garage"))

        // The checkout view model finds the session by id, and its zone's rate quotes an extension from the session's end.
        val checkout = checkout()
        // The second view model is pointed at the session by id alone.
        checkout.setSessionId(sessionId)
        // Collects every emission, including nulls, so the wait below ends on the first non-null
        // latest value.
        val values = mutableListOf<io.parking.core.data.session.Session?>()
        checkout.session.observeForever { values.add(it) }
        assertEquals(session["endTime"], waitFor { values.lastOrNull() }.endTime)
        // The rate is fetched for the session and set before the duration, in the same order
        // quote() uses.
        checkout.setRateResource(checkout.loadRateForSession(sessionId).done())
        // A 30-minute shortcut priced 1.75, which is half an hour at 3.50.
        checkout.applyShortcut(Rate.Shortcut(30, 1.75f))
        // Waits until duration, rate and session id are all set, since the session id is what
        // makes the quote an extension.
        waitFor { checkout.durationData.value?.takeIf { checkout.rateResource.value != null && checkout.sessionIdData.value != null } }
        val extension = checkout.requestQuote().done().data!!
        assertEquals(1.75f, extension.paymentOptions!!.first().total, 0.001f)
        // The extension starts where the paid session ends.
        assertEquals(session["endTime"], extension.startTimeText)
    }

    @Test
    fun aWalletPicksThePaymentWhenNoCardsAreLoaded() {
        val token = signIn("+14165550304")
        // The wallet is created against the card just added.
        AppServer.server.addWallet(token, AppServer.server.addCard(token, "VISA", "4242", "12/30"))
        val screen = confirmScreen(host().second, quote(checkout(), 60))
        // The selector settles on a WalletSelectedAction with no user choice.
        val selector = waitFor { screen.view?.findViewById<PaymentSelector>(R.id.paymentSelector)?.takeIf { it.paymentItem is WalletSelectedAction } }
        assertTrue(selector.isShown)
        // Once a payment is chosen, the pay button's label is no longer the choose-payment prompt.
        assertNotEquals(screen.getString(R.string.choose_payment), screen.view!!.findViewById<LoadingButton>(R.id.confirm_pay_btn).button.text.toString())
    }

    @Test
    fun invalidValidationCodeShowsError() {
        signIn("+14165550302")
        val quote = quote(checkout(), 60)
        val (_, router) = host()
        val screen = confirmScreen(router, quote)
        // Waits until the quote is shown before opening the dialog.
        waitFor { screen.view?.findViewById<TextView>(R.id.fee_total)?.text?.takeIf { it.isNotEmpty() } }
        // showValidationDialog is an extension on the controller; ShadowDialog then returns the
        // dialog it showed.
        screen.showValidationDialog()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.validation_code_edit_text).text = "WRONG1"
        dialog.findViewById<View>(R.id.button_confirm).performClick()
        val layout = dialog.findViewById<TextInputLayout>(R.id.validation_text_input_layout)
        assertEquals("This validation code is not valid", waitFor { layout.error?.toString() })
        // A rejected code leaves the dialog open.
        assertTrue(dialog.isShowing)
    }

    @Test
    fun paymentOptionsListsCardsAndWalletsAndRecordsChoice() {
        val token = signIn("+14165550303")
        val cardId = AppServer.server.addCard(token, "MASTERCARD", "5454", "11/31")
        AppServer.server.addWallet(token, cardId)
        val quote = quote(checkout(), 60)
        val (activity, router) = host()
        // Activity-scoped, so the options screen's choice can be read here.
        val shared = ViewModelProvider(activity)[PaymentSharedViewModel::class.java]
        // Pushes a new options screen for zone 36 and the quote, accepting mastercard, wallet and
        // googlepay. It waits for at least two rows, then measures and lays out the list at
        // 1080×1920 so its rows exist as child views before texts() reads them.
        fun open(): RecyclerView {
            val options = PaymentOptionsController.newInstance(36, quote.id, "MASTERCARD", listOf("mastercard", "wallet", "googlepay"), null, null, null, false)
            router.pushController(RouterTransaction.with(options))
            return waitFor { options.view?.findViewById<RecyclerView>(R.id.recycler)?.takeIf { (it.adapter?.itemCount ?: 0) >= 2 } }
                .also { it.measure(1080, 1920); it.layout(0, 0, 1080, 1920) }
        }
        // Each row is expected to be a ViewGroup whose first child is the TextView with its label.
        fun texts(list: RecyclerView) = (0 until list.childCount).map { ((list.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() }

        // Google Pay is offered only once Google Pay says it is ready; the stand-in never is by itself.
        var list = open()
        // Only the card, labelled by brand and last four digits, and the wallet with a zero
        // balance appear, because Google Pay readiness is off.
        assertEquals(listOf("MASTERCARD ending in 5454", "Wallet, balance 0.00"), texts(list))
        // Tapping the card records it as the shared payment item and pops the options screen.
        list.getChildAt(0).performClick()
        assertEquals(cardId, waitFor { (shared.paymentItem.value as? CardSelectedAction)?.card?.id })
        // Waits for the pop so the next open() starts from an empty backstack.
        waitFor { router.backstackSize.takeIf { it == 0 } }

        // Readiness is a static switch, so the finally turns it back off and later tests do not
        // inherit it.
        PaymentsClient.setReadyToPay(true)
        try {
            list = open()
            assertEquals("Google Pay", texts(list).last())
            // Row 2 is Google Pay, after the card and the wallet.
            list.getChildAt(2).performClick()
            assertEquals("", waitFor { (shared.paymentItem.value as? EmptyPaymentAction)?.token })
        } finally {
            PaymentsClient.setReadyToPay(false)
        }
        // Choosing payments starts no session and leaves nothing pending.
        assertNull(ViewModelProvider(activity)[ConfirmPaymentViewModel::class.java].startedSessionId().value)
        assertFalse(shared.isPending())
    }
}
