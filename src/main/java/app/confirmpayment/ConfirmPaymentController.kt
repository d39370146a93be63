package app.confirmpayment

import app.analytics.logResourceError
import app.analytics.logTransaction
import I6.AppPreferences
import permissions.LocationPermissionHelper
import extensions.clicks
import app.extensions.playVideoBranding
import io.reactivex.rxkotlin.plusAssign
import app.extensions.showSensoryBranding
import app.ui.BaseController
import navigation.MainNavigationEventHandler
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import util.LocationTypeFormatter
import app.common.OptionSheet
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.wallet.PaymentData
import com.google.android.material.appbar.MaterialToolbar
import com.mastercard.sonic.widget.SonicView
import com.visa.SensoryBrandingView
import app.payment.PaymentItem
import app.payment.action.CardSelectedAction
import app.payment.action.EmptyPaymentAction
import app.payment.action.GooglePayAction
import app.payment.action.WalletSelectedAction
import app.messages.MessageFactory
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.getAcceptedPaymentMethods
import io.parking.core.data.quote.getAcceptedPaymentTypes
import io.parking.core.data.quote.getAllAcceptedOfferPaymentTypes
import io.parking.core.data.quote.getSupportedAcceptedCards
import io.parking.core.data.quote.getValidWallets
import io.parking.core.data.quote.getWalletFlags
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.data.reObserve
import io.parking.core.data.session.Session
import io.parking.core.data.user.User
import io.parking.core.data.wallet.Wallet
import io.parking.core.ui.widgets.AlphaButton
import io.parking.core.ui.widgets.LoadingButton
import io.parking.core.ui.widgets.payment.PaymentSelector
import app.checkout2.createSessionForOption
import app.checkout2.bindPaymentOption
import app.checkout2.cancelSession
import app.checkout2.confirmQuote
import app.checkout2.handleCloseRequest
import app.checkout2.needsBillingInfo
import app.checkout2.observeSessionCreation
import app.checkout2.updateForQuote
import app.wallets.WalletSelector
import java.util.Locale
import injection.Injector
import app.sonic.Environment
import app.sonic.SonicController
import app.sonic.SonicMode
import app.sonic.listeners.SonicCompleteListener
import app.sonic.listeners.SonicPrepareListener
import org.json.JSONException
import org.json.JSONObject
import app.support.ThemeColors

/**
 * Subclasses must provide confirmClickListener, bindQuote and onWalletOnlySession. They also need
 * viewModel and confirmPaymentSharedViewModel assigned before onAttach, because both are lateinit
 * and are read there and in the handlers.
 */
abstract class ConfirmPaymentController : BaseController {

    constructor() : super()
    constructor(args: Bundle) : super(args)

    /**
     * Each observer is held in a field, so the same instance is passed to reObserve on every
     * attach. This also lets onDetach remove paymentItemObserver by reference rather than dropping
     * every observer on that LiveData.
     */
    private val progressObserver = Observer<Boolean> { setContentLoading(it) }
    private val loadingObserver = Observer<Boolean> { onLoadingState(it) }
    private val quoteObserver = Observer<Quote> { quote -> onQuoteChanged(quote) }
    private val paymentItemObserver = Observer<PaymentItem?> { paymentItem -> onPaymentItemChanged(paymentItem) }
    private val errorObserver = Observer<Int> { errorCode -> onPaymentError(errorCode) }
    private val sessionStateObserver = Observer<SessionState> { state -> onSessionState(state) }
    private val createResultObserver = Observer<Resource<Session>> { sessionResource -> onSessionResult(sessionResource) }
    /**
     * Sends extend-session results to onExtendResult, which plays the card-brand animation on
     * success. It is public and is not registered anywhere within this class.
     */
    val extendResultObserver = Observer<Resource<Session>> { extendResult -> onExtendResult(extendResult) }

    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: ConfirmPaymentScreenModel
    lateinit var confirmPaymentSharedViewModel: ConfirmPaymentViewModel
    lateinit var paymentSharedViewModel: PaymentSharedViewModel
    lateinit var mainNavigationEventHandler: MainNavigationEventHandler
    lateinit var operatorPreferences: AppPreferences
    lateinit var sharedPreferences: SharedPreferences
    lateinit var paymentSelector: PaymentSelector
    lateinit var confirmButton: LoadingButton
    lateinit var newWallet: View
    lateinit var nestedScrollView: NestedScrollView
    /**
     * Drives the Mastercard sound-and-animation branding in startCheckoutFlow. sonicMerchant is
     * passed to it as is and may still be null at that point.
     */
    val sonicController = SonicController()
    var sonicMerchant: String? = null

    /**
     * onCreated replaces this with "extend_session_confirm" when the screen is extending a
     * session.
     */
    override var analyticsScreenName = "base_create_session_confirm_pay"

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Both flags stay false until the operator request in onAttach finishes. They are also false
     * when that request ends in ERROR without data.
     */
    var commercialZone = false
    var multipleWalletOffers = false
    /**
     * True only when onCreated reads a nonzero BUNDLE_SESSION_ID. It selects the extend branch in
     * onQuoteChanged, onPaymentItemChanged and onConfirmClicked.
     */
    var extendingSession = false
        private set
    /**
     * Bundle.getLong returns 0 for a missing key, so after onCreated this holds 0 rather than null
     * when there is no session to extend.
     */
    private var sessionId: Long? = null
    /**
     * Null unless the arguments carry a nonzero BUNDLE_ADDED_CARD_ID. In that case onAttach loads
     * the card and may preselect it.
     */
    private var addedCardId: Long? = null
    /**
     * Set in onCreated so that the first quote after creation always runs updateForQuote, even
     * when the shared model still holds a payment item. onQuoteChanged clears it after that first
     * run.
     */
    var pendingQuoteRefresh = false
    var cards: List<Card> = emptyList()
    var wallets: List<Wallet> = emptyList()
    /**
     * Updated only from a SUCCESS user load, and true whenever that user has any paypalId.
     */
    var hasPaypalId = false
        private set
    var smsEnabled = false
    var walletSelector: WalletSelector<*>? = null
    /**
     * Resolved once in onCreated from isCommercialZoneSelected, then applied to the toolbar icon
     * and the confirm button in onAttach.
     */
    var themeColor = 0
        private set

    abstract val confirmClickListener: View.OnClickListener
    abstract fun onWalletOnlySession()
    abstract fun bindQuote(quote: Quote, view: View)

    override fun onAttach(view: View) {
        super.onAttach(view)
        analytics.logEvent("create_session_pay")

        // Bind views
        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        confirmButton = view.findViewById(R.id.confirm_pay_btn)
        paymentSelector = view.findViewById(R.id.paymentSelector)
        newWallet = view.findViewById(R.id.new_wallet_offer)
        nestedScrollView = view.findViewById(R.id.scrollView)

        // A missing key yields false, so the toolbar shows the close icon only when the screen was
        // opened from active sessions.
        val isFromActiveSession = args.getBoolean("BUNDLE_FROM_ACTIVE_SESSIONS", false)
        setupToolbar(toolbar, true, showCloseIcon = isFromActiveSession)
        toolbar.navigationIcon?.setTint(themeColor)
        viewModel.contentLoading.reObserve(this, progressObserver)
        // Starts in the loading state. Loading is cleared by onQuoteChanged when no refresh is
        // needed, by onSessionResult on success, or by whatever updateForQuote triggers.
        viewModel.contentLoading.postValue(true)
        viewModel.paymentLoading.reObserve(this, loadingObserver)
        viewModel.quote.reObserve(this, quoteObserver)

        viewModel.getUser(true).observe(this) { userResource ->
            onUserLoaded(userResource)
        }

        // getLong returns 0 when the key is absent, so an absent id still counts as a change from
        // any stored non-zero id.
        val quoteId = args.getLong("BUNDLE_QUOTE_ID")
        val viewModelQuoteId = viewModel.quoteId
        // Reset the payment selection when the quote changes
        if (viewModelQuoteId == null || viewModelQuoteId != quoteId) {
            // For example, if the screen model holds quote 42 and the arguments say 43, the
            // selection is cleared. If both say 42 on a reattach, the user's current selection is
            // kept.
            viewModel.setQuoteId(args.getLong("BUNDLE_QUOTE_ID"))
            paymentSharedViewModel.reset()
        }

        confirmButton.setButtonColor(themeColor)

        paymentSharedViewModel.cardReady.reObserve(this) { onCardReady(it) }

        paymentSharedViewModel.paymentItem.reObserve(this, paymentItemObserver)

        paymentSharedViewModel.paymentError.reObserve(this, errorObserver)

        // The subscription is added to disposables. Clicking the selector opens a Manage/Select
        // sheet when the current item is Google Pay or a saved wallet, and goes straight to
        // payment selection for any other item or for no item.
        disposables += paymentSelector.clicks().subscribe {
            analytics.logEvent("create_session_add_payment")
            val selectedItem = paymentSelector.paymentItem
            if (selectedItem is GooglePayAction || selectedItem is WalletSelectedAction) {
                // When the controller has no activity, the click is dropped without opening
                // anything.
                val sheet = OptionSheet(activity ?: return@subscribe)
                sheet.setTitle(null)
                sheet.setItems(listOf(getString(R.string.select_card), getString(R.string.manage)))
                sheet.setOnOptionSelected { _, position: Int ->
                    val item = sheet.items[position]
                    // The tapped entry is matched by its displayed string, because the sheet only
                    // reports a position within the same two strings passed to setItems.
                    if (item == getString(R.string.select_card)) {
                        startPaymentSelection()
                    } else if (item == getString(R.string.manage)) {
                        if (paymentSelector.paymentItem is WalletSelectedAction) {
                            // Manage for a wallet does nothing when no wallet is selected. For
                            // Google Pay it opens the payment option screen, and only when a quote
                            // id is known.
                            val wallet = paymentSharedViewModel.selectedWallet ?: return@setOnOptionSelected
                            mainNavigationEventHandler.openWalletDetails(router, wallet.id)
                        } else {
                            viewModel.quoteId?.let {
                                mainNavigationEventHandler.openPaymentOption(router, it, this@ConfirmPaymentController)
                            }
                        }
                    }
                }
                sheet.build().show()
                sheet.build()
            } else {
                startPaymentSelection()
            }
        }

        confirmButton.getButton()?.setOnClickListener(confirmClickListener)

        // Get location
        if (LocationPermissionHelper.hasPermission(activity as Context)) {
            fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                if (location != null) {
                    viewModel.setLocation(location)
                }
            }
        }

        // Both buttons are looked up with a nullable call, so layouts without them simply skip the
        // wiring.
        view.findViewById<AlphaButton>(R.id.btn_first)?.setOnClickListener {
            handleCloseRequest()
        }

        view.findViewById<AlphaButton>(R.id.btn_second)?.setOnClickListener {
            cancelSession()
        }

        viewModel.sessionState.reObserve(this, sessionStateObserver)

        // A missing BUNDLE_ZONE_SMS_ENABLED argument is passed as false.
        viewModel.setSmsEnabled(args.getBoolean("BUNDLE_ZONE_SMS_ENABLED"))

        viewModel.sessionResult.reObserve(this, createResultObserver)

        // Loads the card named in the arguments. On SUCCESS or ERROR it selects that card as both
        // the payment item and the card, but only if data is present and the shared model has no
        // selected card yet.
        addedCardId?.let {
            val cardResult = viewModel.getCard(it)
            cardResult.observe(this) { card ->
                when (card.status) {
                    Status.SUCCESS, Status.ERROR -> {
                        // User may have already picked a card
                        if (paymentSharedViewModel.selectedCard.value == null) {
                            card.data?.let { addedCard ->
                                paymentSharedViewModel.selectPaymentItem(CardSelectedAction(addedCard))
                                paymentSharedViewModel.selectCard(addedCard)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        // onConfirmRequested removes this observer after its first true value, so registering it
        // here allows one confirm request per attach.
        paymentSharedViewModel.confirmRequested.reObserve(this) { onConfirmRequested(view, it) }

        // Operator feature flags. LOADING emissions are ignored, and a result without data sets
        // both flags to false.
        viewModel.operatorRepository.getOperator(true).observe(this) {
            when (it.status) {
                Status.SUCCESS, Status.ERROR -> {
                    commercialZone = it.data?.isWalletTransactionConvenienceFeeMessageEnabled ?: false
                    multipleWalletOffers = it.data?.featureFlags?.isMultipleWalletOffersEnabled ?: false
                }

                else -> {}
            }
        }
    }

    /**
     * Opens payment selection with the quote's wallet flags, accepted cards and methods, valid
     * wallets and the current payment item. It does nothing while no quote has loaded.
     */
    private fun startPaymentSelection() {
        val possibleFormsOfPayment = viewModel.quote.value?.getAcceptedPaymentMethods()
        val possibleWallets = viewModel.quote.value?.getValidWallets() ?: emptyList()
        val quote = viewModel.quote.value
        quote?.let {
            mainNavigationEventHandler.openConfirmPayment(
                viewModel.quote.value?.getWalletFlags() ?: emptyList(),
                router,
                it.zoneId,
                it.id,
                viewModel.quote.value?.getSupportedAcceptedCards()?.toString(),
                possibleFormsOfPayment,
                possibleWallets,
                paymentSharedViewModel.paymentItem.value,
                false,
                this
            )
        }
    }

    /**
     * Removes the payment item observer by reference, plus every observer this controller owns on
     * confirmRequested, createResult and sessionUpdates.
     */
    override fun onDetach(view: View) {
        super.onDetach(view)
        paymentSharedViewModel.paymentItem.removeObserver(paymentItemObserver)
        paymentSharedViewModel.confirmRequested.removeObservers(this)
        viewModel.createResult.removeObservers(this)
        viewModel.sessionUpdates().removeObservers(this)
    }

    /**
     * Reads the arguments before Injector.inject and the shared model lookup, so the extend mode
     * and analytics name are fixed before any observer can fire.
     */
    override fun onCreated() {
        super.onCreated()
        sessionId = args.getLong("BUNDLE_SESSION_ID")
        // A card id of 0 is the getLong default and is treated as no added card.
        addedCardId = args.getLong("BUNDLE_ADDED_CARD_ID").takeIf { it != 0L }
        extendingSession = sessionId != null && sessionId != 0L
        if (extendingSession) {
            analyticsScreenName = "extend_session_confirm"
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity as Activity)
        Injector.inject(this)
        // The model comes from the activity's ViewModelProvider, so every controller in the same
        // activity that asks for it gets the same selection state. A null activity throws here.
        paymentSharedViewModel = activity?.let {
            ViewModelProvider(it as FragmentActivity, viewModelFactory).get(PaymentSharedViewModel::class.java)
        } ?: throw Exception("Invalid Activity")

        pendingQuoteRefresh = true
        themeColor = ThemeColors.resolveColor(activity as Context, args.getBoolean("isCommercialZoneSelected"))
    }

    /**
     * For request code 111, loading is turned off first whatever the result. A RESULT_OK intent is
     * parsed for the Google Pay token, and results other than RESULT_OK and 1 do nothing further.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            111 -> {
                viewModel.paymentLoading.postValue(false)
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        if (data != null) {
                            try {
                                val paymentData = PaymentData.getFromIntent(data)
                                val jsonResult = paymentData?.toJson()
                                // A result with no PaymentData or JSON ends silently, with no
                                // error shown and no token set.
                                if (jsonResult == null) {
                                    return
                                }
                                // The token is read from paymentMethodData.tokenizationData.token.
                                // Any missing level throws JSONException, which shows the
                                // payment-failed message.
                                val token = JSONObject(jsonResult)
                                    .getJSONObject("paymentMethodData")
                                    .getJSONObject("tokenizationData")
                                    .getString("token")
                                paymentSharedViewModel.setGooglePayToken(token)
                            } catch (e: JSONException) {
                                showError(ErrorCode.PAYMENT_FAILED.errorString)
                            }

                        }
                    }
                    // Google Pay reported an error
                    1 -> {
                        showError(ErrorCode.PAYMENT_FAILED.errorString)
                    }
                }
            }
        }
    }

    /**
     * The content views use INVISIBLE rather than GONE, so the layout keeps its size while the
     * progress bar covers it.
     */
    private fun setContentLoading(isLoading: Boolean) {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = if (isLoading) View.VISIBLE else View.GONE
        view?.findViewById<LinearLayout>(R.id.confirm_pay_layout)?.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        nestedScrollView.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Non-success results leave hasPaypalId at its previous value.
     */
    private fun onUserLoaded(userResource: Resource<User>) {
        if (userResource.status != Status.SUCCESS) {
            return
        }
        val user = userResource.data
        hasPaypalId = user?.paypalId != null
    }

    /**
     * Only an explicit false stops here. Both true and null go on to select the shared card and
     * switch the button text.
     */
    private fun onCardReady(isReady: Boolean?) {
        if (isReady == false) {
            return
        }
        paymentSharedViewModel.apply {
            selectPaymentItem(CardSelectedAction(card.value!!))
            selectCard(card.value!!)
        }
        paymentSelector.visibility = View.VISIBLE
        confirmButton.setButtonText(getString(R.string.enter_cvv_to_confirm))
    }

    /**
     * Only an explicit false is ignored. Removing the observers before confirming stops a repeated
     * emission from confirming twice.
     */
    private fun onConfirmRequested(view: View, isRequested: Boolean?) {
        if (isRequested == false) {
            return
        }
        confirmButton.isLoading = true
        paymentSharedViewModel.confirmRequested.removeObservers(this)
        onConfirmClicked(view)
    }

    private fun onLoadingState(isLoading: Boolean) {
        confirmButton.isLoading = isLoading
    }

    /**
     * The quote is bound through the subclass, and the cost layout is hidden unless
     * passportIsMerchantOfRecord is set. Extensions hand the session id to the model, while new
     * sessions reload quote-dependent state only when needed.
     */
    private fun onQuoteChanged(quote: Quote) {
        quote.let {
            view?.let { rootView ->
                bindQuote(it, rootView)
            }
            if(!it.passportIsMerchantOfRecord){
                view?.findViewById<LinearLayout>(R.id.confirm_pay_cost_layout)?.visibility = View.GONE
            }

            if (extendingSession) {
                sessionId?.let { id ->
                    viewModel.setSessionId(id)
                }
            } else {
                // For example, on a reattach where pendingQuoteRefresh is already false and a card
                // is selected, the screen only ends loading and keeps the user's choice.
                if (pendingQuoteRefresh || paymentSharedViewModel.paymentItem.value == null) {
                    pendingQuoteRefresh = false
                    updateForQuote(it)
                } else {
                    viewModel.contentLoading.postValue(false)

                }
            }
        }
    }

    /**
     * Sets the selector visibility and the button text from whether the quote is wallet-only, then
     * shows the new item. It can also confirm automatically when the wallet flow finishes or the
     * item already carries a token.
     */
    private fun onPaymentItemChanged(paymentItem: PaymentItem?) {
        if (viewModel.quote.value?.isWalletOnly() == true) {
            paymentSelector.visibility = View.GONE
            confirmButton.setButtonText(getString(R.string.confirm_payment))
        } else {
            paymentSelector.visibility = View.VISIBLE
            confirmButton.setButtonText(getString(R.string.enter_cvv_to_confirm))
        }
        if (extendingSession) {
            // During an extension the caret is hidden, although the selector still receives
            // clicks.
            paymentSelector.setCaretVisibility(View.GONE)
        }
        if (paymentItem != null) {
            paymentSelector.paymentItem = paymentItem
            bindPaymentOption(paymentItem)
            // When the flag is false or missing, the wallet offer view is hidden. Otherwise its
            // title is filled with the formatted BUNDLE_LOCATION_TYPE, or null when that argument
            // is absent.
            if (!args.getBoolean("BUNDLE_SHOW_MULTIPLE_WALLET_OFFERS")) {
                view?.findViewById<View>(R.id.new_wallet_offer)?.visibility = View.GONE
            } else {
                val newWalletTextView = view?.findViewById<View>(R.id.new_wallet_offer)
                        ?.findViewById<TextView>(R.id.newWalletOfferTitleTextView)
                newWalletTextView?.text = view?.resources?.getString(R.string.enter_wallet_selection,
                        args.getString("BUNDLE_LOCATION_TYPE")?.let { LocationTypeFormatter.format(it) })
            }
        }
        // With multiple wallet offers, confirm once the wallet flow has produced a payment item
        if (multipleWalletOffers && paymentSharedViewModel.walletFlowStarted.value == true && paymentSelector.paymentItem != null) {
            // The flag is cleared before confirming so a later payment item emission does not
            // confirm a second time, and the token checks below do not confirm this one again.
            paymentSharedViewModel.setWalletFlowStarted(false)
            view?.let { onConfirmClicked(it) }
            return
        }
        // Confirm right away when the selected payment item already carries a token
        if ((paymentItem as? EmptyPaymentAction)?.token?.isNotEmpty() == true) {
            view?.let { onConfirmClicked(it) }
        }
        if ((paymentItem as? GooglePayAction)?.purchaseData?.gPayToken?.isNotEmpty() == true) {
            view?.let { onConfirmClicked(it) }
        }
        if ((paymentItem as? WalletSelectedAction)?.token?.isNotEmpty() == true) {
            view?.let { onConfirmClicked(it) }
        }
    }

    /**
     * Stops the button spinner before showing the error, so the user can try confirming again.
     */
    private fun onPaymentError(errorCode: Int) {
        viewModel.paymentLoading.postValue(false)
        showError(errorCode)
    }

    /**
     * A pending session is stored and reported with complete(true), and a created one reports its
     * id. Every other state calls complete() with defaults before the screen closes.
     */
    private fun onSessionState(state: SessionState) {
        when (state) {
            is PendingSessionState -> {
                confirmPaymentSharedViewModel.setPendingSession(state.session)
                confirmPaymentSharedViewModel.complete(true)
            }
            is CreatedSessionState -> {
                confirmPaymentSharedViewModel.sessionStarted(state.sessionId)
                confirmPaymentSharedViewModel.complete(created = true)
            }
            else -> confirmPaymentSharedViewModel.complete()
        }
        // When opened from active sessions the whole activity finishes, and the early return keeps
        // finishFlow from also running.
        if (args.getBoolean("BUNDLE_FROM_ACTIVE_SESSIONS")) {
            activity?.finish()
            return
        }
        finishFlow()
    }

    /**
     * Restores the payment selection from a successfully loaded session. A card takes precedence
     * over a wallet, which takes precedence over a third-party payment. Only a thirdParty of
     * "googlepay" selects an empty payment action.
     */
    private fun onSessionResult(sessionResource: Resource<Session>) {
        if (sessionResource.status != Status.SUCCESS) {
            return
        }
        viewModel.contentLoading.postValue(false)
        val session = sessionResource.data
        if (session?.card != null) {
            session.card?.let { card ->
                paymentSharedViewModel.selectPaymentItem(CardSelectedAction(card))
                paymentSharedViewModel.selectCard(card)
            }
        } else if (session?.wallet != null) {
            session.wallet?.let { wallet ->
                paymentSharedViewModel.selectPaymentItem(WalletSelectedAction(wallet))
                paymentSharedViewModel.selectWallet(wallet)
                // For a wallet-only quote the subclass hook runs after the wallet is selected, so
                // it sees the updated shared model.
                if (viewModel.quote.value?.isWalletOnly() == true) {
                    onWalletOnlySession()
                }
            }
        } else if (session?.thirdParty != null) {
            if (session.thirdParty == "GOOGLEPAY".lowercase(Locale.ROOT)) {
                paymentSharedViewModel.selectPaymentItem(EmptyPaymentAction(""))
            }
        }
    }

    /**
     * Prepares the Mastercard sound-and-animation checkout. Once prepared, it plays the animation
     * whatever status is reported.
     */
    private fun startCheckoutFlow(session: Session) {
        sonicController.startCheckout(
            SonicMode.SOUND_AND_ANIMATION, "checkout",
            Environment.PRODUCTION, sonicMerchant,
            context = activity as Context,
            listener = object : SonicPrepareListener {
                override fun onPrepared(status: Int) {
                    runSonicAnimation(session)
                }
            }
        )
    }

    /**
     * The completion listener finishes the session whatever status it receives.
     */
    private fun runSonicAnimation(session: Session) {
        sonicController.playSonicAnimation(view?.findViewById<SonicView>(R.id.lottie), object : SonicCompleteListener {
            override fun onComplete(status: Int) {
                completeWithSession(session)
            }
        })
    }

    /**
     * Opens screen appropriate for selecting Payment Options
     */
    fun handleOptionSelected(type: String, navigate: Boolean) {
        if (type == getString(R.string.account)) {
            viewModel.quoteId?.let { quoteId ->
                paymentSharedViewModel.selectPaymentItem(EmptyPaymentAction(""))
                if (navigate) {
                    mainNavigationEventHandler.openPaymentOption(router, quoteId, this)
                }
            }
        } else if (type == getString(R.string.card)) {
            mainNavigationEventHandler.openAddCard(
                    router,
                    viewModel.quoteId,
                    viewModel.quote.value?.getSupportedAcceptedCards()?.toString(),
                    true,
                    navigate = navigate
            )
        } else if (type == getString(R.string.wallets)) {
            mainNavigationEventHandler.openWallets(
                    router,
                    viewModel.quoteId,
                    navigate,
                    false,
                    false,
                    false
            )
        }
    }

    /**
     * During an extension it sends the selected item's payment type and, for wallet or empty
     * payment actions only, its token. It does nothing without a session id or a quote. Otherwise
     * it either starts session creation or, when billing info is missing, opens the selected
     * card's details.
     */
    fun onConfirmClicked(view: View) {
        if (extendingSession) {
            analytics.logEvent("extend_session_confirm_pay")

            sessionId?.let {
                viewModel.quote.value?.let { quote ->
                    val token = when (paymentSelector.paymentItem) {
                        is WalletSelectedAction -> (paymentSelector.paymentItem as? WalletSelectedAction)?.token
                        is EmptyPaymentAction -> (paymentSelector.paymentItem as? EmptyPaymentAction)?.token
                        else -> null
                    }
                    createSessionForOption(
                            it,
                            quote,
                            paymentSelector.paymentItem?.paymentType,
                            token,
                            view
                    )
                }
            }
        } else if (!needsBillingInfo()) {
            requestNotificationPermission()
        } else {
            paymentSharedViewModel.card.value?.id?.let { cardId ->
                mainNavigationEventHandler.openCardDetails(router, cardId, true)
            }
        }
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). Older versions
     * and granted cases confirm straight away, and the request path continues in
     * onRequestPermissionsResult under request code 101.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(activity as Context, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 101)
        } else {
            confirmPayment()
        }
    }

    /**
     * grantResults are not read, so confirmation goes ahead whether the notification permission
     * was granted or denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 101) {
            confirmPayment()
        }
    }

    /**
     * Does nothing while the quote or the view is missing. The total of the first payment option
     * decides whether a payment item is required.
     */
    private fun confirmPayment() {
        analytics.logEvent("create_session_confirm_payment")
        val quote = viewModel.quote.value
        if (quote != null && view != null) {
            val total = quote.paymentOptions?.firstOrNull()?.total
            // For example, a total of 0f with no selected item still calls observeSessionCreation
            // with null. A total of 2.5f with no item shows the no-payment message. A quote
            // without payment options gives a null total, which also needs an item.
            if (total == 0f) {
                observeSessionCreation(paymentSelector.paymentItem)
            } else if (paymentSelector.paymentItem == null) {
                analytics.logEvent("create_session_confirm_payment_required")
                val errorMessage = resources?.getString(R.string.no_payment_present) ?: ""
                showMessage(
                    MessageFactory.create(errorMessage)
                )
            } else {
                observeSessionCreation(paymentSelector.paymentItem)
            }
        }
    }

    /**
     * Success with data plays the card branding, and success without data shows the default error.
     * For example, an error with code 410 and message "Quote Expired" re-confirms the quote, 404
     * with any other message shows the extend failure, and 503 or a missing error object shows the
     * default error.
     */
    private fun onExtendResult(extendResult: Resource<Session>) {
        when (extendResult.status) {
            Status.SUCCESS -> {
                extendResult.data?.let { showCardBranding(it) } ?: showDefaultError()
            }
            Status.ERROR -> {
                analytics.logResourceError(
                    "extend_session_confirm_pay_error",
                    extendResult
                )
                extendResult.error?.let { error ->
                    if (error.code in 400..499) {
                        if (extendResult.message == ErrorCode.QUOTE_EXPIRED.errorType) {
                            confirmQuote()
                        } else {
                            showError(R.string.fail_to_extend_session)
                        }
                    } else {
                        showDefaultError()
                    }
                } ?: showDefaultError()
            }
            else -> {
            }
        }
    }

    /**
     * Chooses the branding by the card type prefix, which is case-sensitive. Types starting with
     * "mastercard" get the sonic animation, and "discover" or "diners" get the video. Everything
     * else, including a null card or type, gets the Visa sensory view, and each branch hides the
     * other two views first.
     */
    private fun showCardBranding(session: Session) {
        when {
            session.card?.type?.startsWith("mastercard") == true -> {
                view?.findViewById<SensoryBrandingView>(R.id.visa_branding_animation)?.visibility = View.GONE
                view?.findViewById<RelativeLayout>(R.id.video_container)?.visibility = View.GONE
                view?.findViewById<SonicView>(R.id.lottie)?.visibility = View.VISIBLE
                startCheckoutFlow(session)
            }

            session.card?.type?.startsWith("discover") == true ||
            session.card?.type?.startsWith("diners") == true -> {
                view?.findViewById<SensoryBrandingView>(R.id.visa_branding_animation)?.visibility = View.GONE
                view?.findViewById<SonicView>(R.id.lottie)?.visibility = View.GONE
                view?.findViewById<RelativeLayout>(R.id.video_container)?.visibility = View.VISIBLE
                view?.findViewById<VideoView>(R.id.discover_video)?.let { videoView ->
                    videoView.playVideoBranding(activity) { completeWithSession(session) }
                }
            }
            else -> {
                view?.findViewById<SonicView>(R.id.lottie)?.visibility = View.GONE
                view?.findViewById<RelativeLayout>(R.id.video_container)?.visibility = View.GONE
                view?.findViewById<SensoryBrandingView>(R.id.visa_branding_animation)?.let { visaAnimation ->
                    visaAnimation.showSensoryBranding(activity, session.card) { completeWithSession(session) }
                }
            }
        }
    }

    /**
     * Runs after the branding animation ends. It logs only the last transaction and records the
     * wallet session id for wallet-only quotes before reporting the started session.
     */
    private fun completeWithSession(session: Session) {
        session.transactions?.let { transactions ->
            transactions.lastOrNull()?.let { transaction ->
                analytics.logTransaction(session, transaction)
            }
        }
        if (viewModel.quote.value?.isWalletOnly() == true) {
            confirmPaymentSharedViewModel.setWalletSessionId(session.id)
        }
        // sessionStarted is called before complete(), so the shared model already holds the new
        // session id when completion is reported.
        confirmPaymentSharedViewModel.sessionStarted(session.id)
        confirmPaymentSharedViewModel.complete()
        if (args.getBoolean("BUNDLE_FROM_ACTIVE_SESSIONS")) {
            activity?.finish()
        } else {
            finishFlow()
        }
    }

    /**
     * includeOffers switches to the wider list that also holds offer payment types. Without a
     * quote the filter receives an empty list.
     */
    fun getPaymentTypes(includeOffers: Boolean): List<String> {
        val paymentTypes = if (includeOffers) {
            viewModel.quote.value?.getAllAcceptedOfferPaymentTypes() ?: emptyList()
        } else {
            viewModel.quote.value?.getAcceptedPaymentTypes() ?: emptyList()
        }
        return filterPaymentTypes(paymentTypes)
    }

    /**
     * Pairs the server's error text with the message resource to show. Within this class only
     * QUOTE_EXPIRED.errorType and PAYMENT_FAILED.errorString are read, and several entries share a
     * resource, such as DUPLICATE_TRANSACTION with the extend failure text.
     */
    enum class ErrorCode(val errorType: String, val errorString: Int) {
        AUTO_RECHARGE("Auto recharge disabled", R.string.error_auto_recharge),
        BLACKLIST_ACCOUNT("Blacklisted account.", R.string.error_server_issue),
        CARD_DECLINED("Card declined", R.string.card_declined),
        DUPLICATE_TRANSACTION("Duplicate transaction", R.string.fail_to_extend_session),
        INVALID_CARD_ADDRESS("Invalid card address", R.string.invalid_card_address),
        INVALID_EXPIRATION_DATE("Invalid card expiration date", R.string.invalid_expiration_date),
        INVALID_CARD_NUMBER("Invalid card number", R.string.invalid_card_number),
        INVALID_CARD_TYPE("Invalid card type", R.string.invalid_card_type),
        QUOTE_EXPIRED("Quote Expired", R.string.quote_expired),
        REPARK_LOCKOUT("Repark lockout", R.string.parking_lockout),
        PAYMENT_FAILED("", R.string.payment_failed)
    }
}
