/*
 * Shows the cards, wallets, PayPal and Google Pay choices for a zone and quote, and returns the
 * user's pick to an earlier screen. Its arguments travel in the Bundle built by newInstance.
 * Wallets and cards load together through a MediatorLiveData whose statuses go to handleStatus,
 * which fills the adapter only after two successes. A click on an adapter item is recorded in the
 * activity-scoped PaymentSharedViewModel and pops this screen if a selection is pending.
 * onContextAvailable must run before onViewCreated, because it injects the fields and fetches the
 * two activity-scoped view models that setup uses.
 */
package app.confirmpayment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseController
import app.bottomsheet.BottomSheetOptions
import app.bottomsheet.BottomSheetOptionsViewModel
import injection.Injector
import io.reactivex.rxkotlin.plusAssign
import navigation.MainNavigationEventHandler
import app.payment.action.CardSelectedAction
import app.payment.action.EmptyPaymentAction
import app.payment.action.PaypalSelectedAction
import app.payment.action.WalletSelectedAction
import app.payment.PaymentItem
import app.support.viewBinding
import app.widget.ToolbarElevationScrollListener
import com.google.android.material.appbar.MaterialToolbar
import io.parking.core.R
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.isExpired
import io.parking.core.data.reObserve
import io.parking.core.data.wallet.Wallet
import io.parking.core.databinding.ViewCheckoutPaymentListBinding
import io.parking.core.ui.widgets.StatusViews
import javax.inject.Inject

/**
 * Implements RefreshHandler so the error state built in handleStatus can call onRefresh, which
 * reloads wallets and cards.
 */
class PaymentOptionsController(args: Bundle) : BaseController(args), StatusViews.RefreshHandler {
    @Inject lateinit var viewModel: PaymentOptionsViewModel
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var navigationHandler: MainNavigationEventHandler

    val binding: ViewCheckoutPaymentListBinding by viewBinding(ViewCheckoutPaymentListBinding::bind)
    /**
     * Held as a field and passed again on every call to observeWalletsAndCards, including the
     * calls made by onRefresh.
     */
    private val statusObserver = Observer<Resource<Any>> { handleStatus(it) }
    private val bottomSheetObserver = Observer<Int> { onBottomSheetOption(it) }
    private lateinit var bottomSheetOptionsListViewModel: BottomSheetOptionsViewModel
    private lateinit var paymentSharedViewModel: PaymentSharedViewModel
    private lateinit var adapter: PaymentOptionsAdapter
    /**
     * The cards and wallets lists are written by the mediator sources in observeWalletsAndCards
     * and read by handleStatus once loadCount passes one.
     */
    private lateinit var cards: List<Card>
    private lateinit var wallets: List<Wallet>
    /**
     * Counts SUCCESS statuses since the last reset in observeWalletsAndCards.
     */
    private var loadCount = 0
    /**
     * Each option's text resource id is the value that later comes back through
     * bottomSheetObserver, and onBottomSheetOption matches on it.
     */
    private val bottomSheetOptions: ArrayList<BottomSheetOptions.OptionItem> = arrayListOf(
        BottomSheetOptions.OptionItem(icon = R.drawable.ic_add, text = R.string.card_add),
        BottomSheetOptions.OptionItem(icon = R.drawable.ic_wallet, text = R.string.wallet_add)
    )
    override val screenName: String = "select_payment"

    companion object {
        /**
         * A null acceptedCardTypes or paymentOptions leaves that key out of the Bundle. Null
         * wallet ids or flags are stored as null arrays, so the getters later return null.
         */
        fun newInstance(zoneId: Long, quoteId: Long, acceptedCardTypes: String?, paymentOptions: List<String>?, userWallets: List<Long>?,
                        walletFlags: List<Boolean>?,  selectedMethod: PaymentItem?, isFromPurchaseWallet: Boolean): PaymentOptionsController = PaymentOptionsController(Bundle().apply {
            putLong("ZONE_ID", zoneId)
            putLong("QUOTE_ID", quoteId)
            acceptedCardTypes?.let { putString("ACCEPTED_CARD_TYPES_FROM_QUOTE", acceptedCardTypes) }
            paymentOptions?.let { this.putStringArrayList("PAYMENT_OPTIONS", ArrayList(paymentOptions)) }
            this.putLongArray("USER_WALLETS", userWallets?.toLongArray())
            this.putBooleanArray("WALLET_FLAGS", walletFlags?.toBooleanArray())
            putParcelable("SELECTED_METHOD", selectedMethod)
            putBoolean("FROM_PURCHASE_WALLET", isFromPurchaseWallet)
        })
    }


    /**
     * Ids other than the two add options are ignored.
     */
    private fun onBottomSheetOption(textRes: Int) {
        when (textRes) {
            R.string.card_add -> showAddCard()
            R.string.wallet_add -> showAddWallet()
        }
    }

    private fun showAddCard() {
        navigationHandler.openAddCard(router, args.getLong("QUOTE_ID"), args.getString("ACCEPTED_CARD_TYPES_FROM_QUOTE"),
            true, navigate = true)
    }

    private fun showAddWallet() {
        navigationHandler.openNewWallet(router, args.getLong("ZONE_ID"), this)
    }

    /**
     * Handles the add button. A null PAYMENT_OPTIONS list does nothing, but the event is still
     * consumed.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_card_add -> {
                // Opened from a wallet purchase, the button always goes straight to adding a card.
                if(args.getBoolean("FROM_PURCHASE_WALLET")){
                    showAddCard()
                }else {
                    val paymentOptions = args.getStringArrayList("PAYMENT_OPTIONS")
                    paymentOptions?.let {
                        // Option names are compared in lower case. For example, a list holding
                        // only "wallet" gives walletsEnabled and offersEnabled as true.
                        // creditCardEnabled is then true only if some card enum name, lowercased,
                        // is also in the list.
                        val walletsEnabled = paymentOptions.contains("WALLET".lowercase())
                        // Offers count as enabled whenever wallets are.
                        val offersEnabled = paymentOptions.contains("OFFER".lowercase()) || walletsEnabled
                        // The fold becomes true as soon as any PaymentOptionCreditCards name, in
                        // lower case, appears in the list.
                        val creditCardEnabled = PaymentOption.PaymentOptionCreditCards.values()
                            .fold(false) { acc, paymentOptionCreditCards ->
                                            acc || paymentOptions.contains(paymentOptionCreditCards.name.lowercase())
                            }
                        // Maps the three flags to one of the four PaymentOptionAction values.
                        when(PaymentOptionActionSelector.selectAction(walletsEnabled, offersEnabled, creditCardEnabled)) {
                            PaymentOptionAction.ADD_CARD -> showAddCard()
                            PaymentOptionAction.ADD_WALLET -> showAddWallet()
                            PaymentOptionAction.SHOW_ERROR -> showToast(R.string.msg_error_add_payment_method)
                            PaymentOptionAction.SHOW_OPTIONS -> showPaymentOptionsSheet(bottomSheetOptions)
                        }
                    }

                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Starts the wallet and card load first. It then builds the adapter with the method that was
     * already selected and subscribes to its clicks, adding the subscription to disposables.
     */
    private fun setupAdapter() {
        observeWalletsAndCards()
        adapter = PaymentOptionsAdapter(activity as Context, args.getParcelable("SELECTED_METHOD"))
        disposables += adapter.itemClicks()
            .subscribe { clickData ->
                when(clickData.type){
                    PaymentOptionsAdapter.ClickData.Type.CARD -> {
                        val card = clickData.data as Card
                        // An expired card opens its details instead of being selected.
                        if(card.isExpired){
                            navigationHandler.openCardDetails(router, card.id, true)
                            return@subscribe
                        }
                        paymentSharedViewModel.selectCard(card)
                        paymentSharedViewModel.selectPaymentItem(CardSelectedAction(card))
                        dispatch()
                    }
                    PaymentOptionsAdapter.ClickData.Type.PAYPAL -> {
                        paymentSharedViewModel.selectPaymentItem(PaypalSelectedAction(0L))
                        dispatch()
                    }
                    PaymentOptionsAdapter.ClickData.Type.WALLET -> {
                        val wallet = clickData.data as Wallet
                        // A click that carries walletDetail opens the wallet's details and does
                        // not select the wallet.
                        if(clickData.walletDetail != null){
                            navigationHandler.openWalletDetails(router, wallet.id)
                            return@subscribe
                        }
                        paymentSharedViewModel.selectWallet(wallet)
                        paymentSharedViewModel.selectPaymentItem(WalletSelectedAction(wallet))
                        dispatch()
                    }
                    PaymentOptionsAdapter.ClickData.Type.GOOGLEPAY -> {
                        // Google Pay is recorded as an EmptyPaymentAction with an empty string.
                        paymentSharedViewModel.selectPaymentItem(EmptyPaymentAction(""))
                        dispatch()
                    }
                }
            }
        // Wallet flags, payment options and wallet ids come straight from the arguments. Any of
        // them may be null.
        adapter.setWalletFlags(args.getBooleanArray("WALLET_FLAGS")?.toList())
        adapter.setPaymentOptions(args.getStringArrayList("PAYMENT_OPTIONS"))
        adapter.setUserWallets(args.getLongArray("USER_WALLETS")?.toList())
        // getZone only works after onViewCreated has passed the zone id to setZoneId.
        viewModel.getZone().observe(this, {result ->
            result?.data?.let { adapter.setZone(zone = it) }
        })
        // From a wallet purchase, PayPal is enabled when "paypal", the lowercase enum name, is
        // among the options. Otherwise it follows whether the loaded user has a paypalId, and only
        // SUCCESS results count.
        if(args.getBoolean("FROM_PURCHASE_WALLET")){
            adapter.setPaypalEnabled(args.getStringArrayList("PAYMENT_OPTIONS")
                ?.let { options -> options
                    .contains(PaymentOptionsAdapter.ClickData.Type.PAYPAL.toString().lowercase()) } ?: false)
        }else {
            viewModel.getUser(true).observe(this) { userResource ->
                if (userResource.status == Status.SUCCESS) {
                    adapter.setPaypalEnabled(userResource.data?.paypalId != null)
                }
            }
        }
    }

    /**
     * setupAdapter must have run first, because adapter is lateinit.
     */
    private fun setupRecycler(view: View) {
        with(binding.recycler) {
            setAdapter(this@PaymentOptionsController.adapter)
            layoutManager= LinearLayoutManager(activity)
            emptyView = binding.statusViews
            // The scroll listener updates the toolbar as the list scrolls.
            addOnScrollListener(ToolbarElevationScrollListener(binding.toolbar, activity as Activity))
        }
    }

    private fun setupToolbar(view: View){
        setupToolbar(binding.toolbar)
    }

    /**
     * Each call restarts the count and builds a fresh mediator. A null result from either source
     * is passed on as null, which handleStatus ignores. A non-null result stores its list, or an
     * empty one when data is null, and passes on only its status.
     */
    private fun observeWalletsAndCards() {
        // Reset counter to zero
        loadCount = 0
        MediatorLiveData<Resource<Any>>().apply {
            addSource(viewModel.getWallets(), object : Observer<Resource<List<Wallet>>> {
                override fun onChanged(result: Resource<List<Wallet>>) {
                    if(result == null) {
                        this@apply.value = null
                    }else {
                        wallets = result.data ?: emptyList()
                        this@apply.value = Resource(result.status, null, null, null)
                    }
                }
            })
            addSource(viewModel.getCards(), object : Observer<Resource<List<Card>>> {
                override fun onChanged(result: Resource<List<Card>>) {
                    if(result == null) {
                        this@apply.value = null
                    }else {
                        cards = result.data ?: emptyList()
                        this@apply.value = Resource(result.status, null, null, null)
                    }
                }
            })
        }.reObserve(this, statusObserver)
    }

    private fun showPaymentOptionsSheet(options: ArrayList<BottomSheetOptions.OptionItem>) {
        BottomSheetOptions.newInstance(options).show((activity as AppCompatActivity)
            .supportFragmentManager, "bottom sheet")
    }

    /**
     * Receives the merged status of both sources. For example, if wallets succeed first, loadCount
     * becomes 1 and nothing is shown. When cards succeed next, it becomes 2 and both lists are
     * pushed to the adapter. Any later success pushes them again.
     */
    private fun handleStatus(result: Resource<Any>?) {
        when (result?.status) {
            Status.ERROR -> {
                // Display error
                showToast(R.string.msg_error_general)
                // Only the card items are cleared on error, and the adapter's wallet items are
                // left as they were.
                adapter.setCardItems(emptyList())
                binding.statusViews.setState(StatusViews.State.ERROR)
                binding.statusViews.setError(resources?.getString(R.string.err_loading),
                    ContextCompat.getDrawable(activity as Context, R.drawable.ic_error))
                binding.statusViews.setRefreshHandler(this)
            }
            Status.LOADING -> binding.statusViews.setState(StatusViews.State.LOADING)
            Status.SUCCESS -> {
                // The lists are shown only once both wallets and cards have loaded
                loadCount++
                if(loadCount > 1) {
                    binding.statusViews.setState(StatusViews.State.SUCCESS_LOAD)
                    adapter.setCardItems(cards)
                    adapter.setWalletItems(wallets)
                }
            }
            else -> { // Do nothing
            }
        }
    }

    /** Hands a pending selection back to the screen below. */
    private fun dispatch() {
        // The flag is cleared before popping, so a later call finds nothing pending and does not
        // pop again.
        if (paymentSharedViewModel.isPending()) {
            paymentSharedViewModel.setPending(false)
            router.popController(this)
        }
    }

    /**
     * Resets loadCount and observes a new mediator in place of the old one.
     */
    override fun onRefresh() {
        observeWalletsAndCards()
    }

    /**
     * Relies on the view models fetched in onContextAvailable.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // The title is shown only when the screen is opened from a wallet purchase.
        binding.title.visibility = if(args.getBoolean("FROM_PURCHASE_WALLET")) View.VISIBLE else View.GONE
        // The zone id is set before setupAdapter calls getZone.
        viewModel.setZoneId(zoneId = args.getLong("ZONE_ID"))
        bottomSheetOptionsListViewModel.chosenOption.observe(this, bottomSheetObserver)
        // A pending flag found here is cleared before dispatch runs, so that dispatch does not pop
        // this screen.
        if(paymentSharedViewModel.isPending()) {
            paymentSharedViewModel.setPending(pending = false)
            dispatch()
        }
        setupToolbar(view)
        // The adapter must be built before setupRecycler attaches it.
        setupAdapter()
        setupRecycler(view)
    }

    override fun getTitle(): String = screenName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_checkout_payment_list, container, false)
    }

    /**
     * Runs on every attach, so a selection left pending when the user comes back here pops this
     * screen.
     */
    override fun onAttach() {
        dispatch()
    }

    override fun onContextAvailable() {
        super.onContextAvailable()
        // Injection comes first, because the second provider below uses the injected
        // viewModelFactory.
        Injector.inject(this)
        activity?.let {
            // Both view models are scoped to the activity, so other screens in it share the same
            // instances. The method throws when no activity is present.
            bottomSheetOptionsListViewModel = ViewModelProvider(activity as FragmentActivity).get(
                BottomSheetOptionsViewModel::class.java
            )
        } ?: throw Exception("Invalid Activity")
        activity?.let {
            paymentSharedViewModel = ViewModelProvider(activity as FragmentActivity, viewModelFactory).get(
                PaymentSharedViewModel::class.java
            )
        } ?: throw Exception("Invalid Activity")
    }

    /**
     * Adds the add menu, tints its icon white and sends its clicks to onMenuItemClick.
     */
    override fun onToolbarCreated(toolbar: MaterialToolbar) {
        super.onToolbarCreated(toolbar)
        toolbar.inflateMenu(R.menu.card_add_menu)
        toolbar.menu.findItem(R.id.item_card_add).icon?.setTint(
            ContextCompat.getColor(activity as Context, R.color.white)
        )
        toolbar.setOnMenuItemClickListener { onMenuItemClick(it) }
    }

    /**
     * The possible results of PaymentOptionActionSelector.selectAction, each handled in
     * onMenuItemClick.
     */
    enum class PaymentOptionAction {
        ADD_CARD,
        ADD_WALLET,
        SHOW_OPTIONS,
        SHOW_ERROR
    }
}
