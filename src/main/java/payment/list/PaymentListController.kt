/*
 * Shows the user's cards, wallets, PayPal and Google Pay as one list and decides what a tapped row
 * does from boolean flags that create stores in the args Bundle: open a details screen, or hand
 * the choice to activity-scoped shared view models that another screen reads. onCreated injects
 * dependencies, fetches the card-list and payment shared view models, and starts observing
 * PaymentListViewModel.state and the card-list change flag. onViewBound then builds the adapter
 * and recycler, shows cached state or triggers a reload, and fetches the edit-wallet shared view
 * model. From then on, onStateChanged combines the user, card and wallet resource statuses into
 * one status view and one set of adapter rows. The click subscription, the navigation button and
 * onViewBound all read the same Bundle keys, so a flag written by create changes behaviour in
 * every one of them.
 */
package payment.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseController
import app.common.OptionSheet
import com.bluelinelabs.conductor.Controller
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import app.confirmpayment.PaymentOptionsAdapter.ClickData
import app.confirmpayment.PaymentSharedViewModel
import editwallet.EditWalletViewModel
import extensions.addDisposable
import extensions.setScrollable
import injection.Injector
import io.parking.core.R
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.isExpired
import io.parking.core.data.wallet.Wallet
import app.binding.CoordinatorListBinding
import io.parking.core.ui.widgets.EmptyViewRecyclerView
import io.parking.core.ui.widgets.StatusViews
import javax.inject.Inject
import navigation.MainNavigationEventHandler
import app.payment.PaymentItem
import app.payment.action.CardSelectedAction
import app.payment.action.EmptyPaymentAction
import app.payment.action.WalletSelectedAction
import app.support.viewBinding

/**
 * Implementing RefreshHandler lets the retry action in the status views call onRefresh, which
 * reloads user, cards and wallets together.
 */
open class PaymentListController(args: Bundle) : BaseController(args), StatusViews.RefreshHandler {

  /**
   * Filled by Injector.inject in onCreated, so it must not be read before that call.
   */
  @Inject lateinit var viewModel: PaymentListViewModel

  @Inject lateinit var navigationHandler: MainNavigationEventHandler

  /**
   * Used only for PaymentSharedViewModel; the other shared view models come from the default
   * provider, and all of them are scoped to the host FragmentActivity so other screens in that
   * activity get the same instances.
   */
  @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Created in createAdapterAndLoad; onStateChanged reads its cards, wallets and paypalId to
   * decide whether to show the empty state.
   */
  lateinit var adapter: PaymentListAdapter

  private val paymentListBinding by viewBinding(CoordinatorListBinding::bind)

  private val stateObserver = Observer<PaymentListViewModel.State> { onStateChanged(it) }

  private val cardListObserver = Observer<Boolean> { handleCardListChanged(it) }

  /**
   * All three are lateinit and assigned from the activity (card-list and payment in onCreated,
   * edit-wallet in onViewBound), so click handlers that use them rely on both having run.
   */
  private lateinit var cardListSharedViewModel: CardListSharedViewModel
  private lateinit var paymentSharedViewModel: PaymentSharedViewModel
  private lateinit var sharedEditWalletViewModel: EditWalletViewModel

  lateinit var recyclerView: EmptyViewRecyclerView

  override val screenName = "payments"

  init {
    // RETAIN_DETACH keeps the view while the controller is detached, so the recycler and adapter
    // survive pushing a details screen and coming back.
    retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
  }

  companion object Factory {

    /**
     * Each flag goes under a fixed key, and args.getBoolean returns false for a missing key, so a
     * null fromManageWallet or fromEditAutoReloadWallet behaves like false. When
     * offerPaymentOptions is null no key is written, getPaymentOptions returns an empty list and
     * Google Pay is not offered.
     */
    fun create(
      setupProfileScreenDuringOnboarding: Boolean = false,
      fromEditWallet: Boolean = false,
      fromManageWallet: Boolean? = false,
      fromEditAutoReloadWallet: Boolean? = false,
      selectedMethod: PaymentItem?,
      offerPaymentOptions: List<String>? = null,
      disableGooglePay: Boolean = false
    ): PaymentListController {
      return PaymentListController(
        Bundle().apply {
          putBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING", setupProfileScreenDuringOnboarding)
          putBoolean("FROM_EDIT_WALLET", fromEditWallet)
          putBoolean("DISABLE_GOOGLE_PAY", disableGooglePay)
          fromManageWallet?.let { putBoolean("KEY_FROM_MANAGE_WALLET", it) }
          fromEditAutoReloadWallet?.let { putBoolean("KEY_FROM_EDIT_AUTO_RELOAD_WALLET", it) }
          putParcelable("SELECTED_METHOD", selectedMethod)
          if (offerPaymentOptions != null) putStringArrayList("OFFER_PAYMENT_OPTIONS", ArrayList(
            offerPaymentOptions
          ))
        }
      )
    }
  }

  // Reloads everything when the shared card list reports a change, then clears the flag
  private fun handleCardListChanged(changed: Boolean) {
    // Writing false makes the observer fire again with false, which does nothing, so one change
    // causes exactly one reload.
    if (changed) {
      onRefresh()
      cardListSharedViewModel.cardsChanged.value = false
    }
  }

  /**
   * Matches lowercase keys exactly and turns them into menu labels; for example ["credit_card",
   * "googlepay", "paypal"] gives two labels, because googlepay is handled through
   * setGooglePayOffered instead, and an uppercase "CREDIT_CARD" would be dropped.
   */
  private fun getPaymentOptions(): List<String> {
    return args.getStringArrayList("OFFER_PAYMENT_OPTIONS")
      ?.mapNotNull {
        when (it) {
          "CREDIT_CARD".lowercase() -> getString(R.string.Payment_String_AddCreditCard)
          "PAYPAL".lowercase() -> getString(R.string.Payment_String_AddPaypal)
          else -> null
        }
      }
      ?.toList() ?: emptyList()
  }

  /**
   * An error counts only once the other two resources have stopped loading; with cards ERROR,
   * wallets SUCCESS and user LOADING this returns false and the screen keeps showing loading,
   * turning true when the user finishes. A null status counts as not loading.
   */
  private fun hasLoadingError(cardStatus: Status?, walletStatus: Status?, userStatus: Status?): Boolean {
    return cardStatus == Status.ERROR && walletStatus != Status.LOADING && userStatus != Status.LOADING ||
      walletStatus == Status.ERROR && cardStatus != Status.LOADING && userStatus != Status.LOADING ||
      userStatus == Status.ERROR && walletStatus != Status.LOADING && cardStatus != Status.LOADING
  }

  /**
   * Dispatches by comparing label text, so the argument must be one of the labels from
   * getPaymentOptions; any other string does nothing.
   */
  private fun handleOfferOption(offer: String) {
    when (offer) {
      getString(R.string.Payment_String_AddCreditCard) -> navigationHandler.openAddCard(
        router = router,
        showBackInAddWallet = true,
        finishPipeline = true,
      )
      getString(R.string.Payment_String_AddPaypal) -> navigationHandler.openWallets(
        router = router,
        isOffer = true,
        fromEditWallet = false,
        fromManageWallet = false,
        fromAutoReload = false,
      )
    }
  }

  private fun showLoadedContent(
    cards: List<Card>?,
    wallets: List<Wallet>?,
    paypalId: Long?,
    googlePayOffered: Boolean
  ): Boolean {
    // Both lists must be non-empty for partial data to be shown after an error; the PayPal id is
    // not required.
    return if (!cards.isNullOrEmpty() && !wallets.isNullOrEmpty()) {
      updateContent(cards, wallets, paypalId, googlePayOffered)
      true
    } else {
      false
    }
  }

  private fun showErrorState() {
    setTitle(R.string.Payment_String_ErrorTitle)
    paymentListBinding.statusViews.setState(StatusViews.State.ERROR)
    // Needs an attached activity for the drawable lookup.
    paymentListBinding.statusViews.setError(resources?.getString(R.string.General_String_ErrorLoadingNoTryAgain),
      ContextCompat.getDrawable(activity as Context, R.drawable.retryangel))
  }

  private fun hasLoadFailed(): Boolean {
    // Only card and wallet errors count here; a failed user load alone does not force a reload in
    // bindInitialState.
    return viewModel.state.value?.cards?.status == Status.ERROR || viewModel.state.value?.wallets?.status == Status.ERROR
  }

  private fun updateContent(
    cards: List<Card>?,
    wallets: List<Wallet>?,
    paypalId: Long?,
    googlePayOffered: Boolean
  ) {
    recyclerView.visibility = View.VISIBLE
    // In the edit-wallet and auto-reload flows no wallet rows are set, so only cards, PayPal and
    // Google Pay remain selectable there.
    if (!args.getBoolean("FROM_EDIT_WALLET") && !args.getBoolean("KEY_FROM_EDIT_AUTO_RELOAD_WALLET")) {
      adapter.setWalletItems(wallets ?: emptyList())
    }
    adapter.setDisableGooglePay(args.getBoolean("DISABLE_GOOGLE_PAY"))
    adapter.setCardItems(cards ?: emptyList())
    adapter.setPaypalId(paypalId)
    adapter.setGooglePayOffered(googlePayOffered)
  }

  private fun setupContent(binding: CoordinatorListBinding) {
    // The adapter must exist before setupRecyclerView attaches it.
    createAdapterAndLoad()
    setupRecyclerView(binding)
  }

  private fun setupRecyclerView(binding: CoordinatorListBinding) {
    recyclerView = binding.emptyRecyclerView
    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.adapter = adapter
    // The status views act as the empty view, and refreshEmptyState applies that straight away
    // instead of waiting for the first data change.
    recyclerView.setEmptyView(binding.statusViews)
    recyclerView.refreshEmptyState()
    binding.statusViews.setRefreshHandler(this)
  }

  private fun setupToolbar(toolbar: MaterialToolbar) {
    toolbar.inflateMenu(R.menu.menu_add_more)
    toolbar.menu.findItem(R.id.action_add_more).icon?.setTint(
      ContextCompat.getColor(activity as Context, R.color.secondarycolor))
    toolbar.setOnMenuItemClickListener { onToolbarMenuItemClick(it) }
    toolbar.setNavigationOnClickListener { onNavigationClick(it) }
  }

  /**
   * With zero or one offered option the sheet is skipped; for example offer ["paypal"] opens the
   * wallets screen directly, and no options at all falls back to adding a credit card.
   */
  private fun onToolbarMenuItemClick(item: MenuItem): Boolean {
      if (item.itemId == R.id.action_add_more) {
        val options = getPaymentOptions()

        if (options.size > 1) {
          OptionSheet(activity as Context).apply {
            title = null
            items = options
            setOnOptionSelected { _, position ->
              handleOfferOption(items[position])
            }
            build().show()
            build()
          }
        } else {
          handleOfferOption(options.firstOrNull() ?: getString(R.string.Payment_String_AddCreditCard))
        }
        return true
      }
      return super.onOptionsItemSelected(item)
    }

  private fun onNavigationClick(view: View) {
    val fromEditAutoReload = args.getBoolean("KEY_FROM_EDIT_AUTO_RELOAD_WALLET")

    // The first matching branch wins, so the auto-reload flag takes priority over the
    // manage-wallet flag. Every branch clears the pending flag on the payment shared view model
    // before leaving.
    when {
      fromEditAutoReload -> {
        sharedEditWalletViewModel.setLoading(true)
        paymentSharedViewModel.setPending(false)
        close()
      }

      args.getBoolean("KEY_FROM_MANAGE_WALLET") -> {
        // Leaving from manage wallet promotes the queued pending action to the selected action and
        // commits it.
        sharedEditWalletViewModel.setSelectedAction(sharedEditWalletViewModel.getPendingAction())
        sharedEditWalletViewModel.setCommitted(true)
        paymentSharedViewModel.setPending(false)
        close()
      }

      else -> {
        paymentSharedViewModel.setPending(false)
        goBack()
      }
    }
  }

  /**
   * Reuses the view model's cached state when cards, wallets, user and the Google Pay flag are all
   * present, so reattaching does not reload; a card or wallet error, or any missing piece,
   * triggers onRefresh.
   */
  private fun bindInitialState() {
    if (hasLoadFailed()) {
      onRefresh()
    } else {
      val cards = viewModel.state.value?.cards?.data
      val wallets = viewModel.state.value?.wallets?.data
      val user = viewModel.state.value?.user?.data
      val googlePayOffered = viewModel.state.value?.googlePayOffered
      if (cards != null && wallets != null && user != null && googlePayOffered != null) {
        updateContent(cards, wallets, user.paypalId, googlePayOffered)
      } else {
        onRefresh()
      }
    }
  }

  /**
   * Three outcomes: an error shows whatever content exists or else the error view; three successes
   * show the content; anything else, including null statuses, shows loading.
   */
  private fun onStateChanged(state: PaymentListViewModel.State) {
    val cardStatus = state.cards?.status
    val walletStatus = state.wallets?.status
    val userStatus = state.user?.status

    if (hasLoadingError(cardStatus, walletStatus, userStatus)) {
      val cards = state.cards?.data
      val wallets = state.wallets?.data
      val paypalId = state.user?.data?.paypalId
      if (!showLoadedContent(cards, wallets, paypalId, state.googlePayOffered)) {
        showErrorState()
      }
      return
    }

    if (cardStatus == Status.SUCCESS && walletStatus == Status.SUCCESS && userStatus == Status.SUCCESS) {
      updateContent(state.cards?.data, state.wallets?.data, state.user?.data?.paypalId, state.googlePayOffered)
      paymentListBinding.statusViews.setState(StatusViews.State.SUCCESS_LOAD)
      // Checks the adapter rather than the state, and Google Pay does not count, so a user with
      // nothing but Google Pay offered still gets the empty state.
      if (adapter.cards.isEmpty() && adapter.wallets.isEmpty() && adapter.paypalId == null) {
        paymentListBinding.statusViews.setState(StatusViews.State.EMPTY)
      }
    } else {
      paymentListBinding.statusViews.setState(StatusViews.State.LOADING)
    }
  }

  /**
   * Does nothing when pendingAction is null. Otherwise it updates the wallet, and on success
   * fetches wallets with getWallets(true); both success and error of that fetch close the screen,
   * while LOADING updates are ignored.
   */
  private fun observeWalletEdit(wallet: Wallet, pendingAction: PaymentItem?) {
    pendingAction?.let { pending ->
      viewModel.updateWallet(
        wallet.id,
        pending,
        wallet.autoRecharge,
        wallet.rechargeAmount
      ).observe(this) { resource: Resource<Wallet> ->
        when (resource.status) {
          Status.SUCCESS -> viewModel.walletRepository.getWallets(true)
            .observe(this) { walletResource: Resource<List<Wallet>> ->
              when (walletResource.status) {
                Status.SUCCESS,
                Status.ERROR -> {
                  // mark completion only if we're in processing mode
                  if (paymentSharedViewModel.processing.value == true) {
                    paymentSharedViewModel.markCompleted(true)
                    paymentSharedViewModel.setPending(false)
                  }
                  close()
                }
                else -> {
                }
              }
            }
          // A failed wallet update shows the load error and still closes the screen.
          Status.ERROR -> {
            showLoadError()
            close()
          }
          else -> {
          }
        }
      }
    }
  }

  /**
   * The wallet used by immediate edits is the first wallet in the cached state; when there is
   * none, a manage-wallet selection makes no change and the screen stays open.
   */
  open fun createAdapterAndLoad() {
    val selectedMethod = args.getParcelable<PaymentItem>("SELECTED_METHOD")
    adapter = PaymentListAdapter(activity as Context, selectedMethod)
    disposables.addDisposable(
      adapter
        .itemClicks()
        .subscribe { event: ClickData ->
          val wallets = viewModel.state.value?.wallets?.data
          val wallet = wallets?.firstOrNull()
          when (event.type) {
            ClickData.Type.CARD -> {
              // Card taps are handled in priority order: auto-reload, edit wallet, onboarding, and
              // otherwise the card details screen.
              if (args.getBoolean("KEY_FROM_EDIT_AUTO_RELOAD_WALLET")) {
                // explicitly reject expired cards
                val card = event.data as Card
                if (card.isExpired) {
                  navigationHandler.openCardDetails(router, card.id, false)
                  return@subscribe
                }

                // queue the selected action
                sharedEditWalletViewModel.setPendingAction(CardSelectedAction(card))
                sharedEditWalletViewModel.setLoading(true)
                close()
              } else if (args.getBoolean("FROM_EDIT_WALLET")) {
                // explicitly reject expired cards
                val card = event.data as Card
                if (card.isExpired) {
                  navigationHandler.openCardDetails(router, card.id, false)
                  return@subscribe
                }

                // queue the selected action
                sharedEditWalletViewModel.setSelectedAction(CardSelectedAction(event.data as Card))
                sharedEditWalletViewModel.setCommitted(true)
                // execute it immediately
                if (args.getBoolean("KEY_FROM_MANAGE_WALLET")) {
                  wallet?.let {
                    observeWalletEdit(it, sharedEditWalletViewModel.getSelectedAction())
                  }
                } else {
                  close()
                }
              } else if (args.getBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING")) {
                paymentSharedViewModel.selectPaymentItem(CardSelectedAction(event.data as Card))
                paymentSharedViewModel.selectCard(event.data as Card)
                close()
              } else {
                navigationHandler.openCardDetails(router, (event.data as Card).id, false)
              }
            }
            ClickData.Type.WALLET -> navigationHandler.openWalletDetails(router, (event.data as Wallet).id)
            ClickData.Type.PAYPAL -> {
              // Outside both edit flows a PayPal tap opens the PayPal screen; inside them
              // event.data is read as a Long id. If both edit flags are set, both blocks below
              // run.
              if (!args.getBoolean("FROM_EDIT_WALLET") && !args.getBoolean("KEY_FROM_EDIT_AUTO_RELOAD_WALLET")) {
                navigationHandler.openPaypal(
                  router
                )
                return@subscribe
              }
              if (args.getBoolean("FROM_EDIT_WALLET")) {
                // queue the selected action
                sharedEditWalletViewModel.setSelectedAction(WalletSelectedAction((event.data as Long)))
                sharedEditWalletViewModel.setCommitted(true)

                // execute it immediately
                if (args.getBoolean("KEY_FROM_MANAGE_WALLET")) {
                  wallet?.let {
                    observeWalletEdit(it, sharedEditWalletViewModel.getSelectedAction())
                  }
                } else {
                  close()
                }
              }
              if (args.getBoolean("KEY_FROM_EDIT_AUTO_RELOAD_WALLET")) {
                // queue the selected action
                sharedEditWalletViewModel.setPendingAction(WalletSelectedAction((event.data as Long)))
                sharedEditWalletViewModel.setLoading(true)

                close()
              }
            }
            ClickData.Type.GOOGLEPAY -> {
              // Google Pay taps only do something in the edit-wallet flow; elsewhere they are
              // ignored.
              if (args.getBoolean("FROM_EDIT_WALLET")) {
                sharedEditWalletViewModel.setSelectedAction(EmptyPaymentAction("1"))
                sharedEditWalletViewModel.setCommitted(true)

                // execute it immediately
                if (args.getBoolean("KEY_FROM_MANAGE_WALLET")) {
                  wallet?.let {
                    observeWalletEdit(it, sharedEditWalletViewModel.getSelectedAction())
                  }
                } else {
                  close()
                }
              }
            }
          }
        }
    )
  }

  override fun onViewBound(view: View) {
    super.onViewBound(view)
    // setupContent must run before bindInitialState, because updateContent writes to the adapter
    // and recyclerView that it creates.
    setupContent(paymentListBinding)
    bindInitialState()

    val collapsingToolbar = view.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
    collapsingToolbar?.let {
      if (args.getBoolean("FROM_EDIT_WALLET")) {
        it.title = activity?.getString(R.string.WalletEdit_String_SelectAPaymentMethod)
      } else {
        it.title = activity?.getString(R.string.Payment_String_ManagePayments)
      }
    }

    activity?.let { act ->
      sharedEditWalletViewModel = ViewModelProvider(act as FragmentActivity)[EditWalletViewModel::class.java]

      // Entering the edit-wallet or onboarding flow with a pending action already queued marks it
      // committed.
      if (args.getBoolean("FROM_EDIT_WALLET") || args.getBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING")) {
        if (sharedEditWalletViewModel.getPendingAction() != null) {
          sharedEditWalletViewModel.setCommitted(true)
        }
      }

      if (args.getBoolean("KEY_FROM_EDIT_AUTO_RELOAD_WALLET")) {
        if (sharedEditWalletViewModel.getSelectedAction() != null) {
          sharedEditWalletViewModel.setLoading(true)
        }
      }

      // Scrolling is enabled only if the adapter already has rows at bind time, meaning cached
      // state was bound.
      paymentListBinding.includedBinding.root.setScrollable(adapter.itemCount > 0)
      setupToolbar(paymentListBinding.includedBinding.toolbar, true)
    } ?: throw Exception("Invalid Activity")
  }

  override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
    return inflater.inflate(R.layout.coordinator_list, container, false)
  }

  override fun onCreated() {
    super.onCreated()
    // Injection must come before observing, because viewModel is lateinit until this call.
    Injector.inject(this)
    viewModel.state.observe(this, stateObserver)

    activity?.let { activity ->
      cardListSharedViewModel = ViewModelProvider(activity as FragmentActivity)[CardListSharedViewModel::class.java]

      this.activity?.let { activity ->
        paymentSharedViewModel = ViewModelProvider(
          activity as FragmentActivity, viewModelFactory
        )[PaymentSharedViewModel::class.java]
      } ?: throw Exception("Invalid Activity")

      cardListSharedViewModel.cardsChanged.observe(this, cardListObserver)
      // Google Pay is offered only when the options list contains exactly "googlepay"; a missing
      // list gives false.
      viewModel.setGooglePayOffered(
        args.getStringArrayList("OFFER_PAYMENT_OPTIONS")?.any { it == "GOOGLEPAY".lowercase() } == true
      )
    } ?: throw Exception("Invalid Activity")
  }

  override fun onToolbarCreated(toolbar: MaterialToolbar) {
    super.onToolbarCreated(toolbar)
    setupToolbar(toolbar)
  }

  override fun onRefresh() {
    // The three reloads run independently, and onStateChanged judges their statuses together, so
    // the screen stays in loading until none of them is loading.
    viewModel.reloadUser()
    viewModel.reloadCards()
    viewModel.reloadWallets()
  }
}
